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
        activity.analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        activity.analytics.logEvent("video_maker_ONSAVECLICK", bundle);

        // exportConfig.text is set before either branch runs, so both paths see it: empty when watermarkState.on is false,
        // the watermark asset path otherwise.
        if (!activity.watermarkState.on) {
            activity.exportConfig.text = "";
        } else {
            activity.exportConfig.text = "asset://watermark.png";
        }

        // When exportConfig.stabilize is true, the activity is handed to the interstitial manager. Otherwise
        // export runs directly.
        if (activity.exportConfig.stabilize) {
            InterstitialAdManager.getInstance().showAd(activity);
        } else {
            AEPreviewActivity.export(activity);
        }
    }
}
