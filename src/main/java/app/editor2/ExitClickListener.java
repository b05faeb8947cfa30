package app.editor2;

import android.content.DialogInterface;

import com.dordavia.demo.VideoEditAloneActivity;

import java.util.Objects;

/**
 * 退出确认弹窗的「确认」按钮点击监听器。
 *
 * <p>功能：关闭 Loading 状态，将 {@link com.dordavia.demo.VideoEditAloneActivity.ExitListener}
 * 所属 Activity 的结果标志设为 1，退出编辑并关闭弹窗。</p>
 *
 * @see CancelClickListener
 * @see com.dordavia.demo.VideoEditAloneActivity.ExitListener
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    /* 所属的 VideoEditFragment */
    public final VideoEditFragment owner;

    /**
     * @param owner 所属的 VideoEditFragment
     */
    public ExitClickListener(VideoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // 关闭加载状态
        owner.setLoading(false);
        // 设置退出结果标志为 1
        if(owner.exitListener != null)
        {
            // exitListener must be an ExitListenerImpl, or the cast throws. resultCode is set to 1
            // before exitEditing runs.
            VideoEditAloneActivity.ExitListener exitListener = owner.exitListener;
            ((VideoEditAloneActivity.ExitListenerImpl)exitListener).activity.resultCode = 1;
        }
        owner.exitEditing(false);
        // 关闭对话框
        dialogInterface.dismiss();

        // Throws NullPointerException if backHandler is null, or ClassCastException if it is not a
        // BackPressHandler. Either happens after the dialog is already dismissed.
        Objects.requireNonNull((VideoEditAloneActivity.BackPressHandler)owner.backHandler);

    }
}
