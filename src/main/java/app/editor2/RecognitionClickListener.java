/*
 * Chooses by the edit button's label: the auto recognition text starts recognition, and any other
 * label stops it, so the label must be changed to switch between the two.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class RecognitionClickListener implements View.OnClickListener {
    public final BaseSubtitleFragment fragment;

    public RecognitionClickListener(BaseSubtitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.editButton.getText().toString().equals(fragment.getString(R.string.auto_recognition))) {
            fragment.stopRecognition();
        } else {
            fragment.startRecognition();
        }
    }
}
