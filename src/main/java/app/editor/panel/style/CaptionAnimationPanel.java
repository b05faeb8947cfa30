/*
 * Turns a set of checkable animation options under a root view into a single-choice picker, and
 * maps a chosen option id to a caption animation. The constructor looks up the eight options by id
 * and gives each a click listener that goes to the static select method. select and selectOption
 * share the `selected` field: each unchecks the previous option before checking the new one, so
 * only one option stays checked at a time. buildAnimation does not read that state; the caller
 * passes the option id in, and the method returns null for the none option or any id it does not
 * recognise.
 */
package app.editor.panel.style;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.models.caption.CaptionAnimation;

public class CaptionAnimationPanel {

    public View root;
    /**
     * `selected` is null until the first click or selectOption call, which is why both selection
     * methods check it for null before unchecking.
     */
    public CheckedTextView noneOption,
            leftOption,
            rightOption,
            topOption,
            bottomOption,
            scaleFadeInOption,
            rotateFadeInOption,
            fadeInOutOption,
            selected;

    /**
     * Selects an option from a resource id rather than a click. The previous option is always
     * unchecked first, even if it is the same one, because the next line checks it again. Any id
     * that is not one of the seven animation ids, R.id.anim_none included, falls through to
     * noneOption.
     */
    public void selectOption(int id) {
        if (selected != null) {
            selected.setChecked(false);
        }
        // assign next one to current selected
        selected = id == R.id.anim_left ? leftOption
                : id == R.id.anim_right ? rightOption
                : id == R.id.anim_top ? topOption
                : id == R.id.anim_bottom ? bottomOption
                : id == R.id.anim_scale_fade_in ? scaleFadeInOption
                : id == R.id.anim_rotate_fade_in ? rotateFadeInOption
                : id == R.id.anim_fade_in_out ? fadeInOutOption
                : noneOption;
        // update state
        selected.setChecked(true);
    }

    /**
     * The root must contain all eight ids, because each result is used straight away to set a
     * click listener, and a missing view would make that call fail.
     */
    public CaptionAnimationPanel(View root) {
        this.root = root;

        noneOption = this.root.findViewById(R.id.anim_none);
        leftOption = this.root.findViewById(R.id.anim_left);
        rightOption = this.root.findViewById(R.id.anim_right);
        topOption = this.root.findViewById(R.id.anim_top);
        bottomOption = this.root.findViewById(R.id.anim_bottom);
        scaleFadeInOption = this.root.findViewById(R.id.anim_scale_fade_in);
        rotateFadeInOption = this.root.findViewById(R.id.anim_rotate_fade_in);
        fadeInOutOption = this.root.findViewById(R.id.anim_fade_in_out);

        noneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        leftOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        rightOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        topOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        bottomOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        scaleFadeInOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        rotateFadeInOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
        fadeInOutOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(CaptionAnimationPanel.this, view);
            }
        });
    }

    /**
     * Is static and takes the panel explicitly so that every anonymous listener can share it. The
     * view must be a CheckedTextView because it is cast and stored as the selection. Clicking the
     * option that is already selected leaves it checked, so a second tap never clears the choice.
     */
    public static void select(CaptionAnimationPanel panel, View view) {
        // Views are compared by id, not by reference, so the current option is unchecked only when
        // a different option was clicked.
        if (panel.selected != null && panel.selected.getId() != view.getId()) {
            panel.selected.setChecked(false);
        }
        if (panel.selected == null || panel.selected.getId() != view.getId()) {
            // assign next one to current selected
            panel.selected = (CheckedTextView) view;
            // update state
            panel.selected.setChecked(true);
        }
    }


    /**
     * Move options set a point on or just past the display edge, using float halves of the RectF
     * size. For example, with width 200, height 100 and centre (60, 50): left gives (101, 50),
     * right gives (-100, 50), top gives (60, 51) and bottom gives (60, -50). The scale and rotate
     * options add setFadeInOut on top of their zoom or expand settings. The fade option uses only
     * setFadeInOut.
     */
    public CaptionAnimation buildAnimation(RectF display, int selectedOption) {
        CaptionAnimation anim = null;
        if (selectedOption != R.id.anim_none) {
            if (selectedOption == R.id.anim_left) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
                anim.setMove(new PointF(display.width() / 2 + 1, display.centerY()), 2, null, 0f);
            } else if (selectedOption == R.id.anim_right) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
                anim.setMove(new PointF(-(display.width() / 2), display.centerY()), 2, null, 0f);
            } else if (selectedOption == R.id.anim_top) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
                anim.setMove(new PointF(display.centerX(), display.height() / 2 + 1), 2, null, 0f);
            } else if (selectedOption == R.id.anim_bottom) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
                anim.setMove(new PointF(display.centerX(), -(display.height() / 2)), 2, null, 0f);
            } else if (selectedOption == R.id.anim_scale_fade_in) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                anim.setZoom(0, 1, 0, 1);
                anim.setFadeInOut(true, 1, 1);
            } else if (selectedOption == R.id.anim_rotate_fade_in) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                anim.setExpand(1, 1);
                anim.setFadeInOut(true, 1, 1);
            } else if (selectedOption == R.id.anim_fade_in_out) {
                anim = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
                anim.setFadeInOut(true, 1, 1);
            }
        }
        return anim;
    }
}
