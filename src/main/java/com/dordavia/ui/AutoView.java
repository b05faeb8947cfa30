package com.dordavia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A hint bubble: contentView shows a text at the top or bottom of the view.
 */
public class AutoView extends FrameLayout {
    public TextView contentView;
    /** Vertical shift of the bubble, px. */
    public int offsetY;
    /** Popup form (see a): d counts from the left edge when set, from the right edge otherwise. */
    public boolean c;
    /** Position of the arrow marker f along the box, px. */
    public int d;
    /** When not 0, the marker sits at this ratio of the box's width. */
    public double e;
    /** The arrow marker. */
    public View f;
    /** The text box. */
    public TextView g;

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

    /**
     * Popup form of the bubble (PopupHelper): a text box g showing textRes with the arrow marker f
     * above it (atAnchor, the popup hangs below the anchor) or below it, at ratio of its width.
     */
    public void a(boolean atAnchor, int mode, int textRes, boolean markerFlag, double ratio) {
        c = markerFlag;
        e = ratio;
        contentView.setVisibility(GONE);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        f = new View(getContext());
        f.setBackgroundColor(Color.WHITE);
        g = new TextView(getContext());
        g.setPadding(20, 10, 20, 10);
        g.setBackgroundColor(Color.WHITE);
        g.setTextColor(Color.BLACK);
        g.setText(textRes);
        LinearLayout.LayoutParams marker = new LinearLayout.LayoutParams(45, 45);
        LinearLayout.LayoutParams box = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (atAnchor) {
            column.addView(f, marker);
            column.addView(g, box);
        } else {
            column.addView(g, box);
            column.addView(f, marker);
        }
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
