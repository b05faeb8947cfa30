/*
 * Serializable holder pairing a name string with a value string, both starting empty.
 */
package app.ads.nativead;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    public String name = "";
    public String value = "";
}
