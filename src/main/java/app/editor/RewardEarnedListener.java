package app.editor;

import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.dordavia.AEPreviewActivity;

/**
 * Runs only when the user earns the reward. Closing the ad early leaves s0, f0.N and e0 untouched.
 */
public class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AEPreviewActivity activity;

    public RewardEarnedListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.s0();
        activity.f0.N = false;
        activity.e0.setVisibility(View.GONE);
    }
}
