/*
 * Copies the selected caption's style onto every other caption in the editor's list, using the
 * editor's change flags to choose what to copy: template font, colors, stroke, bold, italic and
 * shadow, scale, and an anchored center. Each caption that a flag changed is applied once. If the
 * animation or center flag is set, the caption then gets its animation rebuilt and is updated. The
 * flags are shared state: callers set them before the task runs, and the task clears them with the
 * pending center index. Message 5694 is then posted to the editor's UI handler.
 */
package app.editor2;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionAnimation;

import app.editor.model.CaptionHolder;
import app.editor.model.Timeline;

/**
 * <p>字幕样式同步任务。</p>
 *
 * <p>将当前选中字幕的样式同步到 {@link CaptionEditorFragment#captionList} 中的其他字幕。
 * 根据 {@link CaptionEditorFragment#changeFont} / {@link CaptionEditorFragment#changeAnimation} 等
 * 标志位决定同步哪些属性，完成后重置标志位并通知刷新预览。</p>
 */
public class CaptionStyleSyncTask implements Runnable {

    /* 所属 CaptionEditorFragment，用于读取 currentCaption / captionList 标志位 */
    public final CaptionEditor editor;

    /**
     * @param editor 所属的 CaptionEditorFragment
     */
    public CaptionStyleSyncTask(CaptionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        final CaptionHolder selected = (CaptionHolder) editor.currentCaption;

        // The labeled block lets a missing template leave both the loop and the flag reset with
        // one break, while the refresh message below is still sent.
        sync:
        {
            for (CaptionHolder caption : editor.captionList) {
                /* 跳过当前选中项本身 */
                if (caption != null && caption.id == selected.id) continue;

                // Set by any of the five property groups, so apply runs at most once per caption
                // however many groups changed.
                boolean dirty = false;

                /* 1. 字体变更：使用与选中字幕相同模板的 font 路径和样式属性 */
                if (editor.changeFont) {
                    // The lookup depends only on the selected caption, so every caption in the
                    // loop resolves the same timeline.
                    final int index = editor.timelineStore.findPositionById(selected.templateId);
                    final Timeline timeline = editor.timelineStore.getItem(index);
                    if (timeline == null) break sync; /* 模板不存在时直接退出，不重置标志位 */
                    caption.setFontPath(timeline.fontPath);
                    editor.applyTimeline(timeline, caption); /* 将模版属性应用到其他字幕实体 */
                    dirty = true;
                }

                /* 2. 颜色：同步文字色与描边色 */
                if (editor.changeColor) {
                    caption.textColor = selected.textColor;
                    caption.setTextColor(selected.textColor);
                    caption.setStrokeColor(selected.strokeColor);
                    dirty = true;
                }

                /* 3. 描边：同步阴影色、透明度和宽度 */
                if (editor.changeStroke) {
                    caption.setShadowColor(selected.caption.getShadowColor());
                    caption.strokeAlpha = selected.strokeAlpha;
                    // The stored strokeAlpha is multiplied by 255 and truncated to an int, so 0.5
                    // becomes 127.
                    caption.caption.setTextStrokeAlpha((int) (selected.strokeAlpha * 255f));
                    caption.dirty = true;

                    caption.setOutlineWidth(selected.outlineWidth);
                    dirty = true;
                }

                /* 4. 样式：加粗、斜体、阴影、字体 */
                if (editor.changeStyle) {
                    caption.bold = selected.bold;
                    caption.caption.setBold(selected.bold);
                    caption.italic = selected.italic;
                    caption.caption.setItalic(selected.italic);
                    caption.shadow = selected.shadow;
                    caption.caption.setShadow(selected.shadow);
                    caption.setFontId(selected.getFontId());
                    dirty = true;
                }

                /* 5. 字号缩放：与选中字幕保持一致 */
                if (editor.changeScale) {
                    caption.setScale(selected.getScale());
                    dirty = true;
                }

                /* 6. 居中位置对齐：计算目标锚点位置 */
                if (editor.changeCenter && editor.pendingCenterIndex != -1) {
                    /* 将目标锚点索引转为坐标，更新当前字幕中心 */
                    RectF display = caption.caption.getCaptionDisplayRectF();
                    // The -1 check in the condition keeps an unset index from reaching the panel.
                    // The point is computed from this caption's own display rect.
                    PointF center = editor.positionPanel.getCenterFor(display, editor.pendingCenterIndex);
                    caption.caption.setCenter(center);
                    dirty = true;
                }

                /* 有属性变更时应用到字幕实体 */
                try {
                    // The argument is true only when neither animation nor center changed. For
                    // example, a color-only change calls apply(true), while a center change calls
                    // apply(false) and the animation is rebuilt below.
                    if (dirty) caption.caption.apply(!editor.changeAnimation && !editor.changeCenter);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

                /* 7. 动画效果：构建 CaptionAnimation 并应用到 caption */
                if (editor.changeAnimation) {
                    // With nothing selected in the panel, both calls fall back to R.id.anim_none,
                    // so the built animation and the recorded id always match.
                    CaptionAnimation animation = editor.animationPanel.buildAnimation(
                            caption.caption.getCaptionDisplayRectF(),
                            editor.animationPanel.selected != null
                                    ? editor.animationPanel.selected.getId()
                                    : R.id.anim_none);
                    caption.applyAnimation(animation,
                            editor.animationPanel.selected != null
                                    ? editor.animationPanel.selected.getId()
                                    : R.id.anim_none);
                } else if (editor.changeCenter) {
                    /*
                     * 仅居中变化时，按字幕当前动画重新构建动画。
                     */
                    int currentAnimId = caption.index;
                    // The caption's index serves as its current animation id. The display rect is
                    // read after the apply above, so it reflects any center just set.
                    CaptionAnimation animation = editor.animationPanel.buildAnimation(
                            caption.caption.getCaptionDisplayRectF(),
                            currentAnimId);
                    caption.applyAnimation(animation, currentAnimId);
                } else {
                    /* 动画与位置都未变化时不更新字幕 */
                    continue;
                }

                // Reached only after an animation rebuild; the continue above skips it otherwise.
                caption.caption.updateCaption(editor.captionEditMode);
            }

            /* 重置所有标志位 */
            editor.changeFont = false;
            // Runs after the loop, so every caption was processed with the same flags. The break
            // above skips this reset.
            editor.changeAnimation = false;
            editor.changeColor = false;
            editor.changeStroke = false;
            editor.changeStyle = false;
            editor.changeScale = false;
            editor.changeCenter = false;
            editor.pendingCenterIndex = -1;
        }

        // Removing any queued 5694 first leaves at most one pending refresh, even if several syncs
        // run back to back.
        editor.uiHandler.removeMessages(5694);
        editor.uiHandler.sendEmptyMessage(5694);
    }
}
