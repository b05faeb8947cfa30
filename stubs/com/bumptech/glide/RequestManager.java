// Stand-in for com.bumptech.glide.RequestManager (Glide, not served here).
package com.bumptech.glide;

import android.content.Context;

/** Makes requests; bitmaps and drawables load the same way here. */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }

    public RequestBuilder asDrawable() {
        return new RequestBuilder(context);
    }

    public RequestBuilder load(Object model) {
        return asDrawable().load(model);
    }
}
