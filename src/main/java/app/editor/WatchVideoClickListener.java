package app.editor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordavia.AEPreviewActivity;

/**
 * Dialog button that logs the watch-video click. It goes on only when activity.g0 is set.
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
        activity.d0_2 = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        activity.d0_2.logEvent("video_maker_ON_WATCHVIDEO_CLICK", bundle);
        // While g0 is null, the user gets a toast and h0 is left unchanged.
        if (activity.g0 == null) {
            Toast.makeText(activity, "The Video ad wasn't loaded yet Try again!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // h0 must be set before l0 runs.
        activity.h0 = this.showAfterAd;
        activity.l0();
    }
}
