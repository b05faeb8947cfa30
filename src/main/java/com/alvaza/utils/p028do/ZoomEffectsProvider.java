/*
 * Builds zoom animation effects for a span given in seconds. It emits one static effect over the
 * whole span, then, every stepMs, a move effect lasting half a step. Each move's clip rectangle
 * goes from the full unit rect to a copy scaled to 0.666 about the centre, with fades.
 */
package com.alvaza.utils.p028do;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

public class ZoomEffectsProvider implements AnimationProvider.Provider {
    private int stepMs = 500;

    @Override
    public List<AnimationEffects> provide(float f, float f2, EffectResourceStore effectResourceStore) {
        ArrayList arrayList = new ArrayList();
        // Seconds are truncated to milliseconds, so 1.25s becomes 1250.
        int i = (int) (f * 1000.0f);
        int i2 = (int) (f2 * 1000.0f);
        arrayList.add(new AnimationEffects(VisualM.MotionType.STATIC, i, i2));
        while (i < i2) {
            int i3 = this.stepMs;
            // Each move ends at the span end at the latest. For a span of 0–1.2s, moves cover
            // 0–250, 500–750 and 1000–1200 ms.
            AnimationEffects animationEffects = new AnimationEffects(i3 / 2, VisualM.MotionType.MOVE, i, Math.min(i2, i3 / 2 + i));
            RectF rectF = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
            RectF rectF2 = new RectF(rectF);
            // The shared matrix is reset before each use. Scaling about (0.5, 0.5) maps the unit
            // rect to about (0.167, 0.167, 0.833, 0.833).
            AnimationProvider.matrix.reset();
            Matrix matrix = AnimationProvider.matrix;
            matrix.setScale(0.666f, 0.666f, 0.5f, 0.5f);
            matrix.mapRect(rectF2, rectF);
            animationEffects.setClipRectangle(rectF, rectF2);
            animationEffects.setFadeInOut(0, this.stepMs / 2);
            animationEffects.setFadeInOutMax(100, 100, 20);
            arrayList.add(animationEffects);
            i += this.stepMs;
        }
        return arrayList;
    }
}
