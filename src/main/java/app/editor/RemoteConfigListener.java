/*
 * Applies a finished remote-config fetch. When it succeeded, four keys are read from the
 * activity's remoteConfig, each written into its AppConfig2 static, and saved to the activity's
 * preferences only if it changed.
 */
package app.editor;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dordavia.AEDetailActivity;

import app.ads.AppConfig2;

/**
 * On a successful fetch, copies the remote zip password and server URLs into AppConfig2 and the
 * activity's preferences (as app.ads.nativead.RemoteConfigListener does for the home screen).
 */
public class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final AEDetailActivity activity;

    public RemoteConfigListener(AEDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // A failed fetch leaves both AppConfig2 and the preferences exactly as they were.
        if (!task.isSuccessful()) {
            return;
        }
        // The static is replaced even when the value is equal; update only decides whether the
        // preferences need writing.
        AppConfig2.zipPassword = update("zip_password", AppConfig2.zipPassword);
        AppConfig2.tokenUrl = update("url_token", AppConfig2.tokenUrl);
        AppConfig2.catListUrl = update("url_category", AppConfig2.catListUrl);
        AppConfig2.videoMakerUrl = update("url_video", AppConfig2.videoMakerUrl);
    }

    /** The remote value of key; saved in the preferences when it differs from current. */
    private String update(String key, String current) {
        String value = activity.remoteConfig.getString(key);
        // The comparison is against the in-memory value, so a remote value equal to the current
        // one causes no preference write.
        if (!value.equals(current)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the new value is stored before onComplete moves on
            // to the next key.
            editor.commit();
        }
        return value;
    }
}
