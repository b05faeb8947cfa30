// Stand-in for com.facebook.drawee.backends.pipeline.Fresco (not served here): nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * initialize is empty here; Fresco's own sets up its image pipeline.
 */
public class Fresco {

    /** Nothing to set up: SimpleDraweeView loads on its own. */
    public static void initialize(Context context) {
    }
}
