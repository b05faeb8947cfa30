// Stand-in for com.google.android.gms.ads.MediaContent (Play services ads, not served here): type only.
package com.google.android.gms.ads;

/** The media of a native ad. */
public interface MediaContent {
}
