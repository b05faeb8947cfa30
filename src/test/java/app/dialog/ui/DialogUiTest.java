/*
 * Drives four small UI parts on Robolectric's main looper, whose clock moves only when idle
 * advances it: the orientation dialog, the delayed hint popup, TimelineView's frame cycling and
 * RotatingDrawable's stepped spin. Time-based checks advance the clock by exact amounts and then
 * read the public fields the parts expose. The drawable test feeds its frames through Host, which
 * posts the drawable's scheduled runnables on that same looper. GraphicsMode NATIVE makes the
 * drawn pixels real, so the rotated picture can be checked pixel by pixel.
 */
package app.dialog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import app.editor.model.Clip;
import app.editor.model.Timeline;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The small ui parts: orientation dialog, hint popup, timeline thumbnail animation, spinning drawable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DialogUiTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void orientationDialogStoresTheClickedChoiceAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationDialog dialog = new OrientationDialog(activity);
        dialog.show();
        // Before any click, auto carries the highlight as the preselected choice.
        assertTrue(dialog.autoLayout.getBackground() != null);
        dialog.findViewById(R.id.llOrientationLandscape).performClick();
        // Tapping landscape must store 2 and dismiss the dialog in the same click.
        assertEquals(2, dialog.selectedOrientation);
        assertFalse(dialog.isShowing());
        // the click cleared the highlight of auto
        assertNull(dialog.autoLayout.getBackground());
    }

    @Test
    public void popupShowsAfterLayoutAndTellsItsActionWhenClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(root);
        // Lets the anchor be laid out first, since the popup is placed relative to it.
        idle(50);
        int[] closed = {0};
        // Counts calls in an array slot, because a lambda can't change a local int.
        PopupHelper.PopupAction action = () -> closed[0]++;

        // a dismiss before the 500 ms delay cancels the show
        PopupHelper.show(anchor, true, true, Gravity.BOTTOM, true, 0.5, action, R.string.app_name, 0.5);
        idle(100);
        PopupHelper.dismiss();
        // Well past the 500 ms mark, so a show that had not been cancelled would have happened by
        // now.
        idle(600);
        assertNull(PopupHelper.popupWindow);

        PopupHelper.show(anchor, true, true, Gravity.BOTTOM, true, 0.5, action, R.string.app_name, 0.5);
        idle(600);
        assertTrue(PopupHelper.popupWindow.isShowing());
        // as wide as the text box, as tall as the box plus the 45 px marker
        assertTrue(PopupHelper.popupWindow.getWidth() > 0);
        // The popup's height must equal the measured height of the auto_listview_drag view in its
        // content.
        assertEquals(PopupHelper.popupWindow.getContentView().findViewById(R.id.auto_listview_drag).getHeight(),
                PopupHelper.popupWindow.getHeight());
        PopupHelper.dismiss();
        assertNull(PopupHelper.popupWindow);
        // The check is at least one, not exactly one, because the cancelled first show may also
        // have reported its close.
        assertTrue(closed[0] >= 1);
    }

    @Test
    public void timelineViewShowsTheFrameNearestTheRunningPositionAndLoops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Timeline timeline = new Timeline();
        timeline.duration = 1000;
        // Clips at 0 and 500 within a 1000 ms timeline stepped every 100 ms.
        timeline.interval = 100;
        timeline.clips = new SparseArray<>();
        String a = new File(activity.getFilesDir(), "a.png").getPath();
        String b = new File(activity.getFilesDir(), "b.png").getPath();
        timeline.clips.put(0, new Clip(0, a));
        timeline.clips.put(1, new Clip(500, b));
        TimelineView view = new TimelineView(activity);

        view.setTimeline(timeline);
        // Runs the first posted step, which shows the clip at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a, view.framePath);
        idle(400);
        // By now the position is nearer 500 than 0, so b is shown.
        assertEquals(b, view.framePath);
        // past the duration the position wraps to the start
        idle(600);
        assertEquals(1100, view.position);
        // Position 1100 is 100 ms into a second pass of the 1000 ms timeline, nearer the clip at 0
        // than the one at 500, so a is shown again.
        assertEquals(a, view.framePath);
    }

    @Test
    public void timelineViewWithNoFramesShowsNothingAndDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Timeline timeline = new Timeline();
        timeline.duration = 1000;
        timeline.interval = 100;
        timeline.clips = new SparseArray<>();
        TimelineView view = new TimelineView(activity);

        view.setTimeline(timeline);
        shadowOf(Looper.getMainLooper()).idle();
        // With no clips, framePath stays null and stepping must not throw.
        assertNull(view.framePath);
    }

    /** Runs a drawable's scheduled frames on the main looper, as a view would. */
    private static final class Host implements Drawable.Callback {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Posting with the drawable as token and `when` as uptime lets unscheduleDrawable
            // remove exactly the pending frames, which is how stop halts the spin.
            handler.postAtTime(what, who, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what, who);
        }
    }

    /** Held here: a drawable keeps its callback only weakly. */
    private final Host host = new Host();

    private RotatingDrawable halfRedHalfBlue() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Left half red (x 0 to 9), right half blue (x 10 to 19), so a half turn swaps the two
        // sides.
        bitmap.eraseColor(Color.RED);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        RotatingDrawable.RotatingState source = new RotatingDrawable.RotatingState(null, null, null);
        source.drawable = new BitmapDrawable(null, bitmap);
        source.frameCount = 4;
        // Four frames of 50 ms split a turn into 90-degree steps, one every 50 ms.
        source.frameDuration = 50;
        source.pivotXRelative = true;
        source.pivotX = 0.5f;
        source.pivotYRelative = true;
        source.pivotY = 0.5f;
        RotatingDrawable drawable = new RotatingDrawable(source, null);
        drawable.setBounds(0, 0, 20, 20);
        // Without a callback the drawable has nowhere to schedule its steps and would not advance.
        drawable.setCallback(host);
        return drawable;
    }

    @Test
    public void rotatingDrawableSpinsInStepsUntilStopped() {
        RotatingDrawable drawable = halfRedHalfBlue();
        drawable.start();
        assertTrue(drawable.isRunning());
        idle(50);
        // One 50 ms step gives 90 degrees.
        assertEquals(90f, drawable.rotation, 0f);
        // 180, 270, then back to 0 instead of 360
        idle(150);
        // Three more steps go 180, 270 and then wrap to 0.
        assertEquals(0f, drawable.rotation, 0f);
        idle(100);
        // Two more steps give 90 and then 180.
        assertEquals(180f, drawable.rotation, 0f);

        // drawn half a turn round the centre, the blue half is on the left
        Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(out));
        // Turning 180 degrees about the centre (10, 10) maps x to about 20 - x, so pixel 3 takes a
        // blue source pixel near 17 and pixel 16 a red one near 4.
        assertEquals(Color.BLUE, out.getPixel(3, 10));
        assertEquals(Color.RED, out.getPixel(16, 10));

        drawable.stop();
        assertFalse(drawable.isRunning());
        idle(200);
        // After stop, the next 200 ms would have held four steps, but the angle stays at 180.
        assertEquals(180f, drawable.rotation, 0f);
    }
}
