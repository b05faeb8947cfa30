package app.editor;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordavia.AEPreviewActivity;

public class ExportClickListener implements View.OnClickListener {
    public final AEPreviewActivity activity;

    public ExportClickListener(AEPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The analytics instance is fetched and stored on every click before the event is logged.
        activity.analytics = FirebaseAnalytics.getInstance(activity);
        activity.analytics.logEvent("video_maker_ONEXPORTCLICK", new Bundle());

        // exportConfig.text is cleared when watermarkState.on is false and set to the watermark asset path when it is
        // true.
        if (!activity.watermarkState.on) {
            activity.exportConfig.text = "";
            if (activity.exportConfig.stabilize) {
                ExportNotifier.getInstance().notifyCompleted(activity);
                return;
            }
        } else {
            activity.exportConfig.text = "asset://watermark.png";
            // A non-null rewardedAd takes priority over the stabilize check.
            if (activity.rewardedAd != null) {
                activity.showWatermarkDialog(true);
                return;
            } else if (activity.exportConfig.stabilize) {
                ExportNotifier.getInstance().notifyCompleted(activity);
                return;
            }
        }
        // Reached only when no branch above returned.
        AEPreviewActivity.export(activity);
    }
}
