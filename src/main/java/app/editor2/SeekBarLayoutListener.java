package app.editor2;

import android.view.ViewTreeObserver;
import android.widget.SeekBar;

/**
 * <p>{@link SeekBar} 气泡定位监听器。</p>
 *
 * <p>布局完成后（{@link ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()}），
 * 根据进度条宽度和滑块位置计算气泡的平移量。</p>
 */
public class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /* 所属 CaptionEditorFragment，用于读取气泡 View 引用 */
    public final CaptionEditor editor;
    /* 需要监听布局变化的目标 SeekBar */
    public final SeekBar seekBar;

    /**
     * @param editor  所属的 CaptionEditorFragment
     * @param seekBar 目标 SeekBar，用于读取进度条宽度和滑块边界
     */
    public SeekBarLayoutListener(CaptionEditor editor, SeekBar seekBar) {
        this.editor = editor;
        this.seekBar = seekBar;
    }

    /**
     * 布局完成回调，计算气泡需要平移的偏移量。
     *
     * <p>计算逻辑：气泡 X = 滑块左边界 - 进度条宽度的一半</p>
     */
    @Override
    public void onGlobalLayout() {
        // Despite its name, right is the progress drawable's width. With width 600 and thumb left
        // 250, the translation is 250 − 300 = −50. Integer division makes width 601 give the same
        // 300.
        int right = seekBar.getProgressDrawable().getBounds().width();
        int left = seekBar.getThumb().getBounds().left;
        // This runs again on every global layout pass for as long as the listener stays
        // registered.
        editor.sliderBubble.setTranslationX(left - (right / 2));
    }
}
