/*
 * Shows export progress as a message line, a horizontal bar, a one-decimal percentage, a looping
 * Lottie animation and a cancel button. The `message`, `progress` and `indeterminate` fields may
 * be set before the dialog is created, and `onCreate` copies them into the views once they are
 * inflated. `setMessage` and `updateProgress` always store their value but touch views only after
 * `onCreate` has run. Both the cancel button and the back key go to `cancelListener`.
 */
package app.dialog.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.utils.Log;

import java.math.BigDecimal;

public class ExportProgressDialog extends Dialog {

    /**
     * Serves as the clamping ceiling, as the bar's maximum and as the divisor for the shown
     * percentage.
     */
    public int maxProgress = 100;

    public TextView messageText, percentText;

    public ProgressBar progressBar;

    public ImageView cancelButton;

    public boolean indeterminate;

    public String message;

    public int progress = 0;

    public CancelListener cancelListener = null;

    public ExportProgressDialog(Context context) {
        super(context, R.style.save_progress_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent; the view is attached later through `setContentView`.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dordavia_horizontal_progress_dialog, null);
        messageText = root.findViewById(R.id.tvMessage);
        progressBar = root.findViewById(R.id.horiProgress);

        percentText = root.findViewById(R.id.tvExportProgress);

        LottieAnimationView lottieAnimationView = root.findViewById(R.id.save_video_animationView);
        // The animation loops for as long as the dialog exists, whatever the progress.
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        lottieAnimationView.playAnimation();

        cancelButton = root.findViewById(R.id.ivCancelExport);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelListener listener = ExportProgressDialog.this.cancelListener;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Applies any message stored before creation, now that `messageText` exists.
        setMessage(message);

        setContentView(root);
        boolean indeterminate = this.indeterminate;
        this.indeterminate = indeterminate;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
        // The percentage text is filled only in determinate mode.
        if (!this.indeterminate) {
            updateProgress(progress);
        }
        super.onCreate(savedInstanceState);
        // The window is centred only after `super.onCreate` has run.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);
    }

    public void setMessage(String message) {
        this.message = message;

        if (messageText != null) {
            messageText.setText(message);
            // A null or empty message hides the text view rather than leaving a blank line.
            int visibility = TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE;
            messageText.setVisibility(visibility);
        }
    }

    public void updateProgress(int progress) {

        // Clamps to [0, maxProgress]; with maxProgress 100, an input of 130 becomes 100 and an
        // input of -5 becomes 0.
        progress = Math.max(0, Math.min(maxProgress, progress));

        this.progress = progress;

        if (progressBar != null) {
            progressBar.setMax(maxProgress);
            progressBar.setProgress(this.progress);

            // Worked example: progress 37 of maxProgress 300 gives 12.333…, which rounds half-up
            // to 12.3 and is shown as "12.3%".
            double ratio = progress / (double)this.maxProgress * 100.0;
            BigDecimal bigDecimal = new BigDecimal(ratio).setScale(1, BigDecimal.ROUND_HALF_UP);
            double round_temp = bigDecimal.doubleValue();

            percentText.setText(round_temp +"%");

            Log.e("hhhh", "=========%%%%==========" + round_temp);
        }
    }

    @Override
    public void onBackPressed() {
        // When a listener is set, back is handed to it and the dialog is not dismissed here;
        // without a listener the default back handling runs.
        CancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel();
        } else {
            super.onBackPressed();
        }
    }

    public interface CancelListener {
        void onCancel();
    }
}
