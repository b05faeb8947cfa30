package app.editor;

import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.dordavia.AEPreviewActivity;

/**
 * Runs only when the user earns the reward. Closing the ad early skips pausePlayback and leaves watermarkState.on and watermarkView untouched.
 */
public class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AEPreviewActivity activity;

    public RewardEarnedListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.pausePlayback();
        activity.watermarkState.on = false;
        activity.watermarkView.setVisibility(View.GONE);
    }
}
