package app.editor2;

import app.editor.timeline.scroll.ScrollTouchHandler;

/**
 * <p>时间轴 undo / redo 操作后的时间显示刷新回调。</p>
 *
 * @see app.editor.timeline.scroll.ScrollTouchHandler
 */
public class UndoRedoListener implements ScrollTouchHandler {

    /* 所属 TimelineEditFragment，用于读取 timelineScroll 状态和调用 updateTimeDisplay */
    public final TimelineEditFragment owner;

    public UndoRedoListener(TimelineEditFragment owner) {
        this.owner = owner;
    }

    /** 关闭回调，空实现 */
    @Override
    public void onPress() {
    }

    /**
     * 撤销操作后的回调，读取当前位置并刷新时间显示。
     */
    @Override
    public void onDrag() {
        // Undo reads the position as it is, with no reset.
        int newPos = owner.timelineScroll.getScaledScrollX();
        owner.updateTimeDisplay(newPos);
    }

    /**
     * 重做操作后的回调，重置后读取当前位置并刷新时间显示。
     */
    @Override
    public void onRelease() {
        // Redo resets timelineScroll first, so the displayed time is the position after the reset.
        owner.timelineScroll.finishScroll();
        int newPos = owner.timelineScroll.getScaledScrollX();
        owner.updateTimeDisplay(newPos);
    }
}
