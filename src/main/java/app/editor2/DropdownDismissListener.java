/*
 * When the bucket popup window closes, sets the select_bucket_dropdown drawable back on the
 * owner's bucket arrow image view.
 */
package app.editor2;

import android.widget.PopupWindow;

import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * 恢复buket选择列表的指示箭头
 */
public class DropdownDismissListener implements PopupWindow.OnDismissListener {
    public final VideoSelectFragment owner;

    public DropdownDismissListener(VideoSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.bucketArrowView.setImageResource(R.drawable.select_bucket_dropdown);
    }
}
