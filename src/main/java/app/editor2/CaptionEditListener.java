package app.editor2;

import com.alvaza.base.lib.utils.InputUtls;

import app.dialog.ui.SubtitleOverlayView;
import app.editor.model.CaptionHolder;

/**
 * 预览层字幕编辑监听实现类。
 *
 * <ul>
 *   <li>{@link #onEffectChanged(int)} – 设置当前字幕的对齐方式</li>
 *   <li>{@link #onRelease()} – 保存字幕状态、停止编辑、收起软键盘</li>
 * </ul>
 *
 * @see CaptionEditorFragment
 * @see SubtitleOverlayView
 */
public class CaptionEditListener implements SubtitleOverlayView.EffectListener {

    /* 所属 CaptionEditorFragment，用于读取 currentCaption、保存状态等 */
    public final CaptionEditor editor;

    /**
     * @param editor 所属的 CaptionEditorFragment
     */
    public CaptionEditListener(CaptionEditor editor) {
        this.editor = editor;
    }

    /**
     * 对齐方式变化回调，将对齐方式应用到当前字幕实体并刷新预览。
     *
     * @param action 对齐常量
     */
    @Override
    public void onEffectChanged(int action) {
        ((CaptionHolder) editor.currentCaption).caption.setTextAlignment(action);
        // The cast above requires currentCaption to be non-null and a CaptionHolder.
        editor.refreshPreview();
    }

    /**
     * 确认操作回调，按顺序执行：保存字幕状态 → 停止编辑 → 收起软键盘。
     */
    @Override
    public void onRelease() {
        // With no current caption nothing is saved, but editing still stops and the keyboard is
        // still hidden.
        if (null != editor.currentCaption) {
            editor.saveCaption(((CaptionHolder) editor.currentCaption).id);
        }
        // Saving comes before stopEditing so the current caption's id is read while editing is
        // still active.
        editor.stopEditing();
        /* 收起软键盘 */
        InputUtls.hideKeyboard(editor.editText);
    }
}
