/*
 * Wraps another drawable and rotates it in fixed angle steps, one step per frame. RotatingState
 * holds the wrapped drawable, the pivot and the timing. The constructor derives the per-frame
 * angle as 360 divided by frameCount. Each run call advances the angle, invalidates, and schedules
 * itself again frameDuration ms later. draw rotates the canvas about the pivot and then draws the
 * wrapped drawable. start and setVisible(true) begin the loop; stop and setVisible(false)
 * unschedule it. Size, opacity, padding, alpha and color filter all come from or go to the wrapped
 * drawable.
 */
package app.dialog.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class RotatingDrawable extends Drawable implements Animatable, Drawable.Callback, Runnable {
    /**
     * Current angle in degrees. run keeps it between 0 and 360 minus step.
     */
    public float rotation;
    public boolean running;
    /**
     * Degrees per frame. For example, a frameCount of 12 gives 30. The division is in float, so a
     * frameCount of 0 gives an infinite step rather than an exception.
     */
    public float step;
    public RotatingState state;
    /**
     * Records that mutate has already run, so the wrapped drawable is mutated only once.
     */
    public boolean mutated;

    public RotatingDrawable(RotatingState rotatingState, Resources r) {
        // The state is rebuilt from the given one with a freshly created wrapped drawable, so
        // instances made from the same ConstantState do not share it.
        this.state = new RotatingState(rotatingState, this, r);
        this.step = 360f / this.state.frameCount;
        final Drawable drawable = this.state.drawable;
        if (drawable != null) {
            drawable.setFilterBitmap(true);
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).setAntiAlias(true);
            }
        }
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        final RotatingState state = this.state;
        if (!state.constantStateChecked) {
            // Whether the wrapped drawable can be cloned is checked once and cached. If it cannot,
            // null is returned and this drawable offers no ConstantState.
            state.hasConstantState = (state.drawable.getConstantState() != null);
            state.constantStateChecked = true;
        }
        if (state.hasConstantState) {
            this.state.changingConfigs = super.getChangingConfigurations();
            return this.state;
        }
        return null;
    }

    /**
     * Removing the earlier frame first leaves at most one frame pending, so calling both start and
     * setVisible does not double the rotation speed.
     */
    public final void scheduleFrame() {
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDuration);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restoreToCount keep the rotation limited to this draw, so later drawing on the
        // same canvas is not rotated.
        final int saveCount = canvas.save();
        final RotatingState state = this.state;
        final Drawable drawable = state.drawable;
        final Rect bounds = drawable.getBounds();
        final int width = bounds.right - bounds.left;
        final int height = bounds.bottom - bounds.top;
        float pivotX;
        // A relative pivot is a fraction of the wrapped bounds, and an absolute pivot is in
        // pixels. For example, a width of 100 with a relative pivotX of 0.5 gives 50.
        if (state.pivotXRelative) {
            pivotX = width * state.pivotX;
        }
        else {
            pivotX = state.pivotX;
        }
        float pivotY;
        if (state.pivotYRelative) {
            pivotY = height * state.pivotY;
        }
        else {
            pivotY = state.pivotY;
        }
        canvas.rotate(this.rotation, pivotX, pivotY);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.state.changingConfigs | this.state.drawable.getChangingConfigurations();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.state.drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.state.drawable.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return this.state.drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect rect) {
        return this.state.drawable.getPadding(rect);
    }

    /**
     * The wrapped drawable's invalidations are not passed on. Redraws come only from run calling
     * invalidateSelf.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public boolean isStateful() {
        return this.state.drawable.isStateful();
    }

    @Override
    public Drawable mutate() {
        // super.mutate returns this for a plain Drawable, so the check passes on the first call
        // and the wrapped drawable is mutated along with it.
        if (!this.mutated && super.mutate() == this) {
            this.state.drawable.mutate();
            this.mutated = true;
        }
        return this;
    }

    @Override
    public void onBoundsChange(Rect rect) {
        this.state.drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void run() {
        // With a step of 30 the angle goes 30, 60 and so on up to 330. The next value, 360, is
        // above 330 and wraps to 0, giving 12 distinct frames.
        this.rotation += this.step;
        if (this.rotation > 360.0f - this.step) {
            this.rotation = 0.0f;
        }
        this.invalidateSelf();
        // Each frame schedules the next one, so the loop runs until stop or setVisible(false)
        // removes it. The running flag is not checked here.
        this.scheduleFrame();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
    }

    @Override
    public void setAlpha(int alpha) {
        this.state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        this.state.drawable.setVisible(visible, restart);
        final boolean changed = super.setVisible(visible, restart);
        if (visible) {
            if (changed || restart) {
                this.rotation = 0.0f;
                this.scheduleFrame();
            }
        }
        else {
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override
    public void start() {
        // The guard means a second start call leaves the existing schedule alone.
        if (!this.running) {
            this.running = true;
            this.scheduleFrame();
        }
    }

    @Override
    public void stop() {
        this.running = false;
        unscheduleSelf(this);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
    }

    /**
     * Shared, clonable settings. The copy constructor builds a new wrapped drawable from the
     * source's ConstantState and copies the pivots and timing.
     */
    public static final class RotatingState extends Drawable.ConstantState {
        public int changingConfigs;
        public float pivotX;
        public float pivotY;
        public int frameCount;
        public boolean pivotXRelative;
        public boolean pivotYRelative;
        public boolean constantStateChecked;
        public boolean hasConstantState;
        public Drawable drawable;
        public int frameDuration;

        public RotatingState(RotatingState rotatingState, RotatingDrawable rotatingDrawable, Resources resources) {
            // With a null source every field stays at its default, including a null drawable and a
            // frameCount of 0.
            if (rotatingState != null) {
                if (resources != null) {
                    this.drawable = rotatingState.drawable.getConstantState().newDrawable(resources);
                }
                else {
                    this.drawable = rotatingState.drawable.getConstantState().newDrawable();
                }
                this.drawable.setCallback(rotatingDrawable);
                this.pivotXRelative = rotatingState.pivotXRelative;
                this.pivotX = rotatingState.pivotX;
                this.pivotYRelative = rotatingState.pivotYRelative;
                this.pivotY = rotatingState.pivotY;
                this.frameCount = rotatingState.frameCount;
                this.frameDuration = rotatingState.frameDuration;
                // Marked as checked and clonable because the source's drawable has just produced a
                // ConstantState above.
                this.constantStateChecked = true;
                this.hasConstantState = true;
            }
        }

        @Override
        public int getChangingConfigurations() {
            return this.changingConfigs;
        }

        @Override
        public Drawable newDrawable() {
            return new RotatingDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new RotatingDrawable(this, resources);
        }
    }
}
