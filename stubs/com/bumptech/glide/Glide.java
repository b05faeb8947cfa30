// Stand-in for com.bumptech.glide.Glide (not served here): loads images into ImageViews with BitmapFactory.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /** Starts a load for views of this context. */
    public static RequestManager with(Context context) {
        // Unlike Glide, each call makes a new RequestManager, not tied to the context's lifecycle.
        return new RequestManager(context);
    }
}
