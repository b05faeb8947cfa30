package com.dordavia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A hint bubble: contentView shows a text at the top or bottom of the view.
 */
public class AutoView extends FrameLayout {
    public TextView contentView;
    /** Vertical shift of the bubble, px. */
    public int offsetY;

    public AutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new TextView(context);
        contentView.setPadding(20, 10, 20, 10);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setTextColor(Color.BLACK);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows textRes at gravity (e.g. Gravity.BOTTOM), horizontally at ratio of the width
     * (0.5 = centred). atAnchor and markerFlag are accepted for the callers' shape.
     */
    public void show(boolean atAnchor, int gravity, int textRes, boolean markerFlag, double ratio) {
        contentView.setText(textRes);
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.gravity = gravity | Gravity.LEFT;
        contentView.setLayoutParams(lp);
        contentView.setTranslationY(offsetY);
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                contentView.setTranslationX((float) (getWidth() * ratio - contentView.getWidth() / 2.0));
            }
        });
    }
}
