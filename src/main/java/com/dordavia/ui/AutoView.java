/*
 * Overlays one hint text on its area. show() pins the built-in text view to the top or bottom edge
 * and, once layout has happened, centres it on a given fraction of the width. showPopup() hides
 * that text view and instead adds a vertical column that pairs a square marker with a new text
 * box, placing the marker above or below the box.
 */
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
    /**
     * Built in the constructor as a padded white box with black text; show() places it and
     * showPopup() hides it.
     */
    public TextView contentView;
    /** Vertical shift of the bubble, px. */
    public int offsetY;
    /** Popup form (see showPopup): markerOffset counts from the left edge when set, from the right edge otherwise. */
    public boolean markerFromLeft;
    /** Position of the arrow marker along the box, px. */
    public int markerOffset;
    /** When not 0, the marker sits at this ratio of the box's width. */
    public double markerRatio;
    /** The arrow marker. */
    public View marker;
    /** The text box. */
    public TextView textBox;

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
        // Gravity.LEFT starts the view at x 0, so the translation set below alone decides its
        // horizontal position.
        lp.gravity = gravity | Gravity.LEFT;
        contentView.setLayoutParams(lp);
        // Shifts the view away from the edge chosen by gravity; offsetY is read on each call, so
        // it must be set before show().
        contentView.setTranslationY(offsetY);
        setVisibility(VISIBLE);
        // Posted so that both widths are read after layout. In a 1000 px view with ratio 0.5 and a
        // 200 px text, translationX is 500 - 100 = 400, which centres the text.
        post(new Runnable() {
            @Override
            public void run() {
                contentView.setTranslationX((float) (getWidth() * ratio - contentView.getWidth() / 2.0));
            }
        });
    }

    /**
     * Popup form of the bubble (PopupHelper): a text box textBox showing textRes with the arrow marker
     * above it (atAnchor, the popup hangs below the anchor) or below it, at ratio of its width.
     */
    public void showPopup(boolean atAnchor, int mode, int textRes, boolean markerFlag, double ratio) {
        markerFromLeft = markerFlag;
        markerRatio = ratio;
        contentView.setVisibility(GONE);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        marker = new View(getContext());
        marker.setBackgroundColor(Color.WHITE);
        textBox = new TextView(getContext());
        textBox.setPadding(20, 10, 20, 10);
        textBox.setBackgroundColor(Color.WHITE);
        textBox.setTextColor(Color.BLACK);
        textBox.setText(textRes);
        // The marker is a fixed 45x45 px white square.
        LinearLayout.LayoutParams markerParams = new LinearLayout.LayoutParams(45, 45);
        LinearLayout.LayoutParams box = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With atAnchor the marker comes first, so it sits above the box and points toward an
        // anchor above; otherwise it sits below the box.
        if (atAnchor) {
            column.addView(marker, markerParams);
            column.addView(textBox, box);
        } else {
            column.addView(textBox, box);
            column.addView(marker, markerParams);
        }
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
