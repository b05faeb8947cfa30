// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (Play services ads, not served here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told when the user earns a reward; never called here. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
