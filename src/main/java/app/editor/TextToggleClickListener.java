package app.editor;

import android.view.View;

import com.dordavia.AETextActivity;

public class TextToggleClickListener implements View.OnClickListener {
    public final AETextActivity activity;

    public TextToggleClickListener(AETextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.J) {
            activity.J = true;
            activity.u.setVisibility(View.VISIBLE);
            activity.I.setVisibility(View.GONE);
        } else {
            activity.J = false;
            activity.u.setVisibility(View.GONE);
            activity.I.setVisibility(View.VISIBLE);
        }
    }
}
