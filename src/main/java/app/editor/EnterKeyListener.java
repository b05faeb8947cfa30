package app.editor;

import android.view.KeyEvent;
import android.view.View;

import com.dordavia.ExtPhotoActivity;

/**
 * Limits the number of lines in editPic.
 */
public class EnterKeyListener implements View.OnKeyListener {
    public final ExtPhotoActivity activity;

    public EnterKeyListener(ExtPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // blocks a new line once the text has six lines
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return activity.editPic.getLineCount() >= 6;
        }
        // Keys other than Enter are never consumed here.
        return false;
    }
}
