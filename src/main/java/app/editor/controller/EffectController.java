/*
 * Connects one effect to the thumbnail strip and its host screen. SeekListener turns a strip
 * position in seconds into a host seek in milliseconds, and refreshEffect applies the current
 * effect again. seekTarget is passed through untouched, so only the host interprets it.
 */
package app.editor.controller;

import app.editor.model.EffectInfo;
import app.editor.util.TimeUtil;

import com.dordavia.ui.VideoThumbNailView2;

/**
 * Places one effect on the thumbnail strip: taps seek the player, and after a handle drag the
 * effect is applied again over its new range and the player seeks to its start.
 */
public class EffectController {
    /** The screen that plays the video and applies the effect. */
    public interface Host {
        /**
         * The host receives the target unchanged and the time already in milliseconds.
         */
        void seekTo(Object target, int ms);

        void applyEffect(EffectInfo effect);
    }

    /** Seeks the host to the time tapped on the strip. */
    public static class SeekListener implements VideoThumbNailView2.ThumbListener {
        public final EffectController controller;

        public SeekListener(EffectController controller) {
            this.controller = controller;
        }

        public void onPositionChanged(float seconds) {
            // The seconds from the strip are converted by TimeUtil.toMs, so the host only ever
            // receives milliseconds.
            controller.editorHost.seekTo(controller.seekTarget, TimeUtil.toMs(seconds));
        }
    }

    public Host editorHost;
    /** What the host seeks (its player). */
    public Object seekTarget;
    public EffectInfo currentEffect;

    public EffectController(Host editorHost, Object seekTarget, EffectInfo currentEffect) {
        this.editorHost = editorHost;
        this.seekTarget = seekTarget;
        this.currentEffect = currentEffect;
    }

    /** Applies the effect over its current range. */
    public void refreshEffect() {
        // This applies whatever range currentEffect holds now, so after a drag its times must be
        // updated before this call.
        editorHost.applyEffect(currentEffect);
    }
}
