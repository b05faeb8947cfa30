/*
 * Dialog button handler whose click does nothing; the constructor accepts the fragment but keeps
 * no reference to it.
 */
package app.editor2;

import android.content.DialogInterface;

/**
 * 弹窗「取消」按钮点击监听器，不做任何操作。
 *
 * @see ExitClickListener
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * @param owner 所属的 VideoEditFragment（未使用）
     */
    public CancelClickListener(VideoEditFragment owner) {
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
