/*
 * Subclasses UiConfig and its builder without adding anything, so an i_2 built from a b_2 behaves
 * as a UiConfig.
 */
package e.k.c4;

import app.config.UiConfig;

/**
 * UiConfig under the name the home screen builds it with; its nested Feature and Tool are UiConfig's.
 */
public class i_2 extends UiConfig {
    public i_2(b_2 builder, Object unused) {
        super(builder, unused);
    }

    /** UiConfig.UiConfigBuilder under the home screen's name. */
    public static class b_2 extends UiConfigBuilder {
    }
}
