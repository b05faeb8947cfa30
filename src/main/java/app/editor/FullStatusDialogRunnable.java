/*
 * Decides whether to show the given dialog from AppConfig2.isReady and two flags in the default
 * preferences. It also records when the showing after exitFullStatus has taken place.
 */
package app.editor;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dordavia.VideoPreviewActivity;

import app.ads.AppConfig2;

public class FullStatusDialogRunnable implements Runnable {
    public final VideoPreviewActivity activity;
    public final Dialog dialog;

    public FullStatusDialogRunnable(VideoPreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Shows only while isReady is false and the flags aren't both true. Trace: with exit false
        // it shows; with exit true and second false it writes second true and shows; after that
        // nothing shows.
        if (!AppConfig2.isReady && !(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("exitFullStatus", false) && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("secondFullStatus", false))) {
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("exitFullStatus", false)) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("secondFullStatus", true);
                editor.commit();
            }
            dialog.show();
        }
    }
}
