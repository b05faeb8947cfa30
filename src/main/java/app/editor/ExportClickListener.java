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
        activity.d0_2 = FirebaseAnalytics.getInstance(activity);
        activity.d0_2.logEvent("video_maker_ONEXPORTCLICK", new Bundle());

        // Q.text is cleared when f0.N is false and set to the watermark asset path when it is
        // true.
        if (!activity.f0.N) {
            activity.Q.text = "";
            if (activity.Q.stabilize) {
                ExportNotifier.getInstance().notifyCompleted(activity);
                return;
            }
        } else {
            activity.Q.text = "asset://watermark.png";
            // A non-null g0 takes priority over the stabilize check.
            if (activity.g0 != null) {
                activity.t0(true);
                return;
            } else if (activity.Q.stabilize) {
                ExportNotifier.getInstance().notifyCompleted(activity);
                return;
            }
        }
        // Reached only when no branch above returned.
        AEPreviewActivity.q0(activity);
    }
}
