/*
 * Handles two codes from FilterBaseFragment on the looper of the thread that built it: 51 shows a
 * loading message, and 53 closes it, reveals the strength controls and loads filterItems into the
 * adapter with the current selection. Any other code is ignored.
 */
package app.editor2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.util.DialogUtils;

public class FilterHandler extends Handler {
    public final FilterBaseFragment owner;

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 51) {
            if (what == 53) {
                DialogUtils.dismissLoading();
                this.owner.findView(R.id.strengthLayout).setVisibility(View.VISIBLE);
                this.owner.adapter.refresh(true, this.owner.filterItems, this.owner.selectedIndex);
            }
        } else {
            DialogUtils.showMessage(this.owner.context, R.string.isloading);
        }
    }

    public FilterHandler(FilterBaseFragment filterBaseFragment) {
        this.owner = filterBaseFragment;
    }
}
