package app.editor;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordavia.AEPreviewActivity;

/**
 * Dialog click listener that starts the save flow.
 */
public class SaveClickListener implements DialogInterface.OnClickListener {
    public final AEPreviewActivity activity;

    public SaveClickListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.d0_2 = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        activity.d0_2.logEvent("video_maker_ONSAVECLICK", bundle);

        // Q.text is set before either branch runs, so both paths see it: empty when f0.N is false,
        // the watermark asset path otherwise.
        if (!activity.f0.N) {
            activity.Q.text = "";
        } else {
            activity.Q.text = "asset://watermark.png";
        }

        // When Q.stabilize is true, the activity is handed to the interstitial manager. Otherwise
        // q0 runs directly.
        if (activity.Q.stabilize) {
            InterstitialAdManager.getInstance().showAd(activity);
        } else {
            AEPreviewActivity.q0(activity);
        }
    }
}
