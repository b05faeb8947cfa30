package app.editor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordavia.AEPreviewActivity;

/**
 * Dialog button that logs the watch-video click. It goes on only when activity.rewardedAd is set.
 */
public class WatchVideoClickListener implements DialogInterface.OnClickListener {
    public final AEPreviewActivity activity;
    public final boolean showAfterAd;
    
    public WatchVideoClickListener(AEPreviewActivity activity, boolean showAfterAd) {
        this.activity = activity;
        this.showAfterAd = showAfterAd;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        activity.analytics.logEvent("video_maker_ON_WATCHVIDEO_CLICK", bundle);
        // While rewardedAd is null, the user gets a toast and exportAfterAd is left unchanged.
        if (activity.rewardedAd == null) {
            Toast.makeText(activity, "The Video ad wasn't loaded yet Try again!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // exportAfterAd must be set before showRewardedAd runs.
        activity.exportAfterAd = this.showAfterAd;
        activity.showRewardedAd();
    }
}
