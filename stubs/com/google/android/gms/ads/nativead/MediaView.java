// Stand-in for com.google.android.gms.ads.nativead.MediaView (Play services ads, not served here): an empty FrameLayout.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

/** The media area of a native ad; shows nothing. */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }

    /**
     * Ignored; the Mobile Ads SDK shows the content's image or video.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
