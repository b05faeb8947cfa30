/*
 * Switches the text screen between its style panel and its input panel on each click. styleShown
 * is kept in step, so exactly one of the two panels is visible after every click.
 */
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
        if (!activity.styleShown) {
            activity.styleShown = true;
            activity.stylePanel.setVisibility(View.VISIBLE);
            activity.inputPanel.setVisibility(View.GONE);
        } else {
            activity.styleShown = false;
            activity.stylePanel.setVisibility(View.GONE);
            activity.inputPanel.setVisibility(View.VISIBLE);
        }
    }
}
