/*
 * Spreads effects timed on the whole video over its scenes. Scenes are walked in order with a
 * running start time, the sum of the durations before each one. Each effect that overlaps a scene
 * is cloned, clipped to that scene, shifted to the scene's own time and appended to every media of
 * the scene. An effect spanning several scenes is split into one piece per scene.
 */
package app.editor.util;

import com.alvaza.VirtualVideo;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/** Puts effects timed on the whole video (seconds) onto the media of the video's scenes. */
public class EffectHelper {
    /** Each effect goes, as a copy with its range made relative to the scene, to every media of the scenes it overlaps. */
    public static void addEffects(VirtualVideo video, ArrayList<EffectInfo> effects) {
        float sceneStart = 0;
        for (Scene scene : video.getScenes()) {
            float sceneEnd = sceneStart + scene.getDuration();
            for (EffectInfo effect : effects) {
                // Touching only at an edge is not overlap: an effect ending at 3 skips a scene
                // that starts at 3.
                if (effect.getEndTime() <= sceneStart || effect.getStartTime() >= sceneEnd) {
                    continue;
                }
                for (MediaObject media : scene.getAllMedia()) {
                    ArrayList<EffectInfo> list = media.getEffectInfos();
                    // A media with no list gets a new one set on it; existing lists are appended
                    // to, so effects already there stay.
                    if (list == null) {
                        list = new ArrayList<>();
                        media.setEffectInfos(list);
                    }
                    // With scenes of 3 s and 4 s and an effect on 2–5, the first scene (0–3) gets
                    // 2–3, and the second (3–7) gets max(0, −1) = 0 to min(7, 5) − 3 = 2.
                    list.add(effect.clone().setTimeRange(Math.max(0, effect.getStartTime() - sceneStart),
                            Math.min(sceneEnd, effect.getEndTime()) - sceneStart));
                }
            }
            // The next scene starts where this one ended, so the running time grows even for
            // scenes no effect touches.
            sceneStart = sceneEnd;
        }
    }
}
