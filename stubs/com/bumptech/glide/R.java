// Stand-in for com.bumptech.glide.R (Glide's resource ids, not served here): its id.icon is the app's R.id.icon.
package com.bumptech.glide;

public final class R {

    public static final class id {
        public static final int icon = com.ixmenex.videomaker.videoeditor.bibu.R.id.icon;
    }
}
