package app.editor2;

import android.view.View;

/**
 * 按钮点击监听器。
 *
 * <p>功能：点击时以 {@code timelineItemView} 调用
 * {@link TimelineEditFragment#onItemSelected(View)}。</p>
 *
 * @see TimelineEditFragment#onItemSelected(View)
 */
public class ButtonClickListener implements View.OnClickListener {

    /** 所属宿主 Fragment，点击后转发给 {@link TimelineEditFragment#onItemSelected(View)} */
    public final TimelineEditFragment owner;

    /**
     * @param owner 所属的 TimelineEditFragment
     */
    public ButtonClickListener(TimelineEditFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        // The clicked view is ignored. owner.timelineItemView is read at click time, not at
        // construction.
        owner.onItemSelected(owner.timelineItemView);
    }
}
