// Stand-in for com.facebook.drawee.view.SimpleDraweeView (Fresco, not served here): an ImageView that
// loads its URI through the Glide stand-in.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the image at a file, content or http(s) URI (remote images arrive later on the main looper). */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Goes through Glide here instead of Fresco's image pipeline.
        Glide.with(getContext()).load(uri).into(this);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }
}
