/*
 * Builds one MOVE animation effect for the requested span, converting fromTime and toTime from
 * seconds to milliseconds and passing the 500 duration field. The shrunk keyframe rectangle comes
 * from the static matrix shared through AnimationGenerators, so this method resets it before use.
 * The result is always a one-element list.
 */
package com.alvaza.utils.effect;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

public class ScaleMoveEffectGenerator implements AnimationGenerators.Generator {
    private int duration = 500;

    public ScaleMoveEffectGenerator() {
    }

    @Override
    public List<AnimationEffects> generate(final float fromTime, final float toTime, final EffectResourceStore store) {
        ArrayList<AnimationEffects> result = new ArrayList<>();
        AnimationEffects scaleMove = new AnimationEffects(this.duration, VisualM.MotionType.MOVE, (int) (fromTime * 1000.0F), (int) (toTime * 1000.0F));
        RectF src = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        RectF dstStart = new RectF(src);
        AnimationGenerators.matrix.reset();
        AnimationGenerators.matrix.setScale(0.7F, 0.7F, 0.5F, 0.5F);
        // Scaling the unit rectangle by 0.7 about the pivot (0.5, 0.5) gives (0.15, 0.15, 0.85,
        // 0.85), which is written into dstStart while src stays the full frame.
        AnimationGenerators.matrix.mapRect(dstStart, src);
        // alternate between the full frame and a 70% frame scaled around the centre
        scaleMove.addClipTime(src, 0);
        scaleMove.addClipTime(dstStart, 100);
        scaleMove.addClipTime(src, 100);
        scaleMove.addClipTime(dstStart, 200);
        scaleMove.addClipTime(src, 200);
        scaleMove.addClipTime(src, 500);
        result.add(scaleMove);
        return result;
    }
}
