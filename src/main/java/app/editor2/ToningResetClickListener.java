/*
 * Asks before resetting the toning values. It first unchecks the apply-to-all box, then shows a
 * confirm dialog whose cancel button does nothing and whose confirm button resets the panel.
 */
package app.editor2;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.utils.DialogUtils;

public class ToningResetClickListener implements View.OnClickListener {
    public final FilterConfigFragment panel;

    public ToningResetClickListener(FilterConfigFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.toningAllCheck.setChecked(false);
        DialogUtils.showConfirmDialog(panel.getContext(), "",
                panel.getString(R.string.toning_reset_msg),
                panel.getString(R.string.cancel),
                new NoOpDialogListener(panel),
                panel.getString(R.string.sure),
                new ResetCancelListener(panel));
    }
}
