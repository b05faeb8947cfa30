/*
 * Keeps two parallel lists: the EffectInfo ranges sent to the player, and the EffectSegment bars
 * drawn on the thumbnail strip. Changes go out through an EffectHandler. Callers append to or
 * remove from both lists, call refreshSegments to redraw, and then call updateEffects to apply
 * them; the TimelineController supplies positions and playback control.
 */
package app.editor.effect;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alvaza.models.EffectInfo;
import com.dordavia.ui.VideoThumbNailView2;

import app.editor.TimelineController;
import app.editor.model.EffectSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints effects over the video while it plays: the painted segments drawn on the thumbnail strip,
 * the effects (EffectInfo with time ranges) they stand for, and the player they follow.
 */
public class EffectEditor {
    /** Puts the effect list on the video. */
    public interface EffectHandler {
        /** Applies infos and seeks to fromMs. */
        void applyEffects(List<EffectInfo> infos, int fromMs);

        /** Applies infos; null takes all effects off (while erasing). */
        void updateEffects(List<EffectInfo> infos);
    }

    public final ArrayList<EffectSegment> segments = new ArrayList<>();
    public final ArrayList<EffectInfo> effectInfos = new ArrayList<>();
    public VideoThumbNailView2 thumbNailView;
    public EffectHandler effectHandler;
    public TimelineController player;
    /** A segment is being painted (an effect cell is held). */
    public boolean multiSelecting;
    /** Playback reached the end; the host sets it. */
    public boolean playEnded;
    /** Blinks the held effect cell. */
    public Animation blinkAnimation = new AlphaAnimation(1f, 0.3f);

    public EffectEditor(TimelineController player, VideoThumbNailView2 thumbNailView, EffectHandler effectHandler) {
        this.player = player;
        this.thumbNailView = thumbNailView;
        this.effectHandler = effectHandler;
        // The strip draws this very list, so segments added here show after refreshSegments
        // without any copying.
        thumbNailView.segments = segments;
        // At 400 ms each way with REVERSE and INFINITE, alpha goes from 1 to 0.3 and back every
        // 800 ms until the animation is cancelled.
        blinkAnimation.setDuration(400);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    /** An effect handler that copies the effects into target (the video's effect list) and seeks the player. */
    public static EffectHandler listHandler(List<EffectInfo> target, TimelineController player) {
        return new EffectHandler() {
            @Override
            public void applyEffects(List<EffectInfo> infos, int fromMs) {
                // Effects are replaced before the seek, so the frame shown at fromMs already has
                // them.
                updateEffects(infos);
                player.seekTo(fromMs);
            }

            @Override
            public void updateEffects(List<EffectInfo> infos) {
                // target is cleared and refilled, so it holds the same EffectInfo objects as infos
                // but not the list itself; null leaves it empty.
                target.clear();
                if (infos != null) {
                    target.addAll(infos);
                }
            }
        };
    }

    /** Lays the segments out on the strip again. */
    public void refreshSegments() {
        for (EffectSegment segment : segments) {
            // Each segment is laid out against the strip's current size, and a single invalidate
            // follows the loop.
            thumbNailView.layoutSegment(segment);
        }
        thumbNailView.invalidate();
    }

    public void pause() {
        player.pause();
    }

    public static void startPlay(EffectEditor editor) {
        // Cleared before start so an end-of-play flag from a previous run does not survive a
        // restart.
        editor.playEnded = false;
        editor.player.start();
    }
}
