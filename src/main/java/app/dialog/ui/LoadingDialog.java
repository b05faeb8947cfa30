/*
 * Builds its layout in code: a padded vertical column with the message above a horizontal bar. The
 * bar stays indeterminate until setProgress runs with a positive max, so max must be set before
 * progress is reported.
 */
package app.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a message and a progress bar from 0 to max (0 = spinner only); setProgress moves
 * the bar and shows the percentage.
 */
public class LoadingDialog extends Dialog {
    public int max;
    public int progress;
    public final TextView messageView;
    public final ProgressBar progressBar;

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels: a density of 3.0 gives 72 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setText(message);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        layout.addView(messageView);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /** Moves the bar to progress out of max. */
    public void setProgress(int progress) {
        this.progress = progress;
        // With max at 0 or less, progress is only stored; this also avoids dividing by zero below.
        if (max > 0) {
            progressBar.setIndeterminate(false);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            // The integer percentage goes into the content description, not on screen: 30 of 120
            // gives "25%".
            progressBar.setContentDescription(progress * 100 / max + "%");
        }
    }
}
