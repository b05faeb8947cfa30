// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Play services ads, not served here): type only.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
