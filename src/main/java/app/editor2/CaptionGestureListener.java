package app.editor2;

import android.graphics.PointF;

import app.dialog.ui.SubtitleOverlayView;
import app.editor.model.CaptionHolder;

/**
 * 预览层字幕手势操作监听实现类。
 *
 * <ul>
 *   <li>{@link #onDrag(PointF, PointF)} – 根据两点差值移动字幕中心</li>
 *   <li>{@link #onRotate(float, float)} – 旋转字幕并按增量缩放，同步缩放进度条</li>
 * </ul>
 *
 * @see CaptionEditorFragment
 * @see SubtitleOverlayView
 */
public class CaptionGestureListener implements SubtitleOverlayView.DragListener {

    /* 所属 CaptionEditorFragment，用于读取状态和调用预览刷新 */
    public final CaptionEditor editor;

    /**
     * @param editor 所属的 CaptionEditorFragment
     */
    public CaptionGestureListener(CaptionEditor editor) {
        this.editor = editor;
    }

    /**
     * 拖拽回调，将 View 像素差值换算后偏移字幕中心，并刷新预览。
     *
     * @param prev 上一触摸点位置
     * @param curr 当前触摸点位置
     */
    @Override
    public void onDrag(PointF prev, PointF curr) {
        // No move happens when there is no previous point. The pixel delta is divided by the drag
        // scale: a 30 px drag with dragScaleX 300 shifts the center by 0.1.
        if (prev != null && editor.currentCaption != null) {
            /* 使用 dragScaleX / dragScaleY 换算像素差值 */
            ((CaptionHolder) editor.currentCaption).caption.offSetCenter(
                    (curr.x - prev.x) / editor.dragScaleX,
                    (curr.y - prev.y) / editor.dragScaleY);
            editor.refreshPreview();
        }
    }

    /**
     * 旋转与缩放回调，调整字幕的旋转角度与缩放，并同步缩放进度条。
     *
     * @param deltaScale  本次缩放增量，0 表示无变化
     * @param deltaRotate 本次旋转增量（度），0 表示无变化
     */
    @Override
    public void onRotate(float deltaScale, float deltaRotate) {
        // The new rotation is the current rotation minus the delta: 30 with a delta of 5 gives 25.
        if (null != editor.currentCaption) {
            /* 应用旋转，再刷新预览 */
            if (Math.abs(deltaRotate) != 0) {
                ((CaptionHolder) editor.currentCaption).caption.rotateCaption(
                        ((CaptionHolder) editor.currentCaption).getRotation() - deltaRotate);
                editor.refreshPreview();
            }
            /* 应用缩放 */
            if (deltaScale != 0) {
                float currentScale = ((CaptionHolder) editor.currentCaption).getScale();
                // This is current × (1 + delta): 2.0 with a delta of 0.1 gives 2.2. The clamped
                // value only drives the seek bar. The caption itself gets the raw deltaScale.
                float targetScale = currentScale + ((CaptionHolder) editor.currentCaption).getScale() * deltaScale;

                /*
                 * 限制在 [0.8, 10.8] 之间，与 seekbar 0-100 对应。
                 */
                if (targetScale <= 0.8f) {
                    targetScale = 0.8f;
                } else if (targetScale >= 10.8f) {
                    targetScale = 10.8f;
                }
                // Maps 0.8..10.8 onto 0..100: 0.8 gives 0, 5.8 gives 50, 10.8 gives 100.
                int progress = (int) ((targetScale - 0.8f) * 100.0f / 10);
                editor.scaleSeekBar.setProgress(progress);

                ((CaptionHolder) editor.currentCaption).caption.offSetScale(deltaScale);

                editor.refreshPreview();
            }
        }
    }

}
