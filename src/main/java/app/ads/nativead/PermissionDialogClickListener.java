/*
 * Handles a dialog button press on the my-creation screen by asking the system for external
 * storage write permission on behalf of that activity.
 */
package app.ads.nativead;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.ixmenex.videomaker.videoeditor.bibu.MyCreationActivity;

public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final MyCreationActivity activity;

    public PermissionDialogClickListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not read, so any button routes here; 123 is the request code the
        // system hands back to the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
