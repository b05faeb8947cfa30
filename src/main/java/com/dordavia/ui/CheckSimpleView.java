/*
 * Draws the state marks over the image after the normal drawing. The fields have no setters, so
 * callers set them and invalidate the view themselves.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A list icon with a frame when checked and a dot when its item is active at the current time. */
public class CheckSimpleView extends ImageView {
    public boolean checked;
    public boolean active;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 4 px stroke is centred on a rectangle inset by 2 px, so its outer edge meets the
        // edge of the view.
        if (checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.parseColor("#FFFF6F00"));
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
        }
        if (active) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GREEN);
            // A dot with a 6 px radius, centred 8 px in from the top-right corner.
            canvas.drawCircle(getWidth() - 8, 8, 6, paint);
        }
    }
}
