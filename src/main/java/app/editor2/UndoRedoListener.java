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

    /** 按下时的回调，空实现 */
    @Override
    public void onPress() {
    }

    /**
     * 拖动时的回调，读取当前位置并刷新时间显示。
     */
    @Override
    public void onDrag() {
        // A drag reads the position as it is, with no reset.
        int newPos = owner.timelineScroll.getScaledScrollX();
        owner.updateTimeDisplay(newPos);
    }

    /**
     * 松开时的回调，结束滚动后读取当前位置并刷新时间显示。
     */
    @Override
    public void onRelease() {
        // A release ends the scroll first, so the displayed time is the position it ends on.
        owner.timelineScroll.finishScroll();
        int newPos = owner.timelineScroll.getScaledScrollX();
        owner.updateTimeDisplay(newPos);
    }
}
