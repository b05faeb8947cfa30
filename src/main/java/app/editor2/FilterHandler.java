package app.editor2;

import android.os.Handler;
import android.os.Message;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.util.DialogUtils;

public class FilterHandler extends Handler {
    public final FilterBaseFragment owner;

    @Override
    public void handleMessage(Message message) {
        // 51 shows the loading notice, 53 ends it and shows the loaded filters. Any other code is
        // ignored.
        int i = message.what;
        if (i != 51) {
            if (i == 53) {
                DialogUtils.dismissLoading();
                // 0 is View.VISIBLE.
                this.owner.findView(R.id.strengthLayout).setVisibility(0);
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
