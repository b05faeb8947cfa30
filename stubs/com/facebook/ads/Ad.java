// Stand-in for com.facebook.ads.Ad (Audience Network, not served here): type only.
package com.facebook.ads;

public interface Ad {
}
