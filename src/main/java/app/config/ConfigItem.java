/*
 * Empty Serializable element type for FilterConfig's layers and masks lists.
 */
package app.config;

import java.io.Serializable;

public class ConfigItem implements Serializable {

}
