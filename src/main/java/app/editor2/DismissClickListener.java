package app.editor2;

import android.content.DialogInterface;

/**
 * 弹窗「取消」按钮监听器。
 *
 * <p>功能：关闭弹窗（{@link DialogInterface#dismiss()}），不做其他操作。</p>
 *
 * @see DeleteClickListener (确认删除)
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * @param owner 所属宿主 Fragment（未使用）
     */
    public DismissClickListener(MediaListOwner owner) {
    }

    /**
     * The owner argument is not stored. Only the given dialog is dismissed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
