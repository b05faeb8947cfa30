/*
 * Shows one floating popup anchored to a view. The popup is built from an inflated layout whose
 * AutoView holds a text box and an arrow marker. show adds the layout invisibly to the anchor's
 * root view so it takes part in layout, then posts a PopupRunnable to the main thread 500 ms
 * later. The runnable places the marker, sizes a PopupWindow from the text box, moves the layout
 * into that window and shows it below or above the anchor. The static popupWindow and pendingTask
 * track the one popup and the one pending request, and dismiss clears both.
 */
package app.dialog.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.ui.AutoView;

public class PopupHelper {
    /**
     * Main-looper handler used as the delay queue for PopupRunnable. Its handleMessage takes no
     * action on the message.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
        }
    };
    /**
     * The popup currently shown, or null. PopupRunnable.run sets it and dismiss clears it.
     */
    public static PopupWindow popupWindow;
    /**
     * The last posted request. show replaces it and dismiss cancels it. run does not clear it.
     */
    public static PopupRunnable pendingTask;

    public interface PopupAction {
        void onClosed();
    }

    /**
     * Deferred build-and-show step. It runs 500 ms after the layout joined the root view, which
     * gives the views time to be laid out before their widths and heights are read.
     */
    public static class PopupRunnable implements Runnable {
        public AutoView autoView;
        public PopupAction callback;
        public View content;
        public boolean centered;
        public boolean relative;
        public View anchorView;
        public boolean atAnchor;
        /**
         * Horizontal shift in pixels used for relative placement. A magnitude of exactly 0.5 is
         * treated as "center on the anchor" instead of a pixel count.
         */
        public double offset;
        public ViewGroup parent;

        @Override
        public void run() {
            // place the arrow marker and measure the popup content
            AutoView autoView = this.autoView;
            // The marker view is sized to a fixed 45 by 45 pixel square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(45, 45);
            // When markerRatio is nonzero, markerOffset becomes textBox's width times markerRatio minus half of marker's width. For example,
            // 400 * 0.25 - 40 / 2 = 80.
            if (autoView.markerRatio != 0.0d) {
                double width = autoView.textBox.getWidth();
                double ratio = autoView.markerRatio;
                double halfMarker = autoView.marker.getWidth() / 2;
                autoView.markerOffset = (int) (width * ratio - halfMarker);
            }
            // When markerFromLeft is set, markerOffset is a left margin; otherwise it is counted back from textBox's right edge.
            if (autoView.markerFromLeft) {
                int left = autoView.markerOffset;
                // setMargins takes left, top, right and bottom. For example, a markerOffset of 80
                // gives margins 80, 0, 125, 45.
                params.setMargins(left, 0, params.width + left, params.height);
            } else {
                // For example, a text box 400 wide with markerOffset 60 gives right = 340 and a
                // left margin of 295, so the 45-pixel marker ends 60 px from the box's right edge.
                int right = autoView.textBox.getWidth() - autoView.markerOffset;
                params.setMargins(right - 45, 0, right, params.height);
            }
            autoView.marker.setLayoutParams(params);
            // The popup is as wide as textBox and as tall as textBox plus marker.
            int[] itemSize = new int[2];
            itemSize[0] = autoView.textBox.getWidth();
            int height = autoView.textBox.getHeight();
            itemSize[1] = autoView.marker.getHeight() + height;
            // The layout must be detached from the root view before the PopupWindow can take it,
            // because an Android view can have only one parent.
            this.parent.removeView(this.content);
            this.content.setVisibility(View.VISIBLE);
            PopupHelper.popupWindow = new PopupWindow(this.content, itemSize[0], itemSize[1], true);
            PopupHelper.popupWindow.setTouchable(true);
            PopupHelper.popupWindow.setOutsideTouchable(false);
            // Any dismissal, including one the system starts, clears the static state through
            // dismiss and then notifies the callback.
            PopupHelper.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                public void onDismiss() {
                    PopupHelper.dismiss();
                    PopupRunnable.this.callback.onClosed();
                }
            });
            // Any touch on the content notifies the callback and closes the popup. Returning false
            // lets the event continue to other handlers.
            this.content.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PopupRunnable.this.callback.onClosed();
                    PopupHelper.dismiss();
                    return false;
                }
            });
            try {
                if (this.atAnchor) {
                    double offset = this.offset;
                    // An offset of ±0.5 becomes minus half the width difference, which centers the
                    // popup on the anchor. For example, a popup 400 wide over an anchor 100 wide
                    // gives -(300)/2 = -150.
                    if (Math.abs(this.offset) == 0.5d) {
                        offset = (double) ((-(itemSize[0] - this.anchorView.getWidth())) / 2);
                    }
                    if (!this.relative) {
                        // Non-relative placement right-aligns the popup under the anchor: x =
                        // anchor width minus popup width.
                        PopupHelper.popupWindow.showAsDropDown(this.anchorView, this.anchorView.getWidth() - itemSize[0], 0);
                    } else if (!this.centered) {
                        PopupHelper.popupWindow.showAsDropDown(this.anchorView, (int) offset, 0);
                    } else {
                        // The centered branch also shifts left by half the popup width. show
                        // always passes centered = true, so it always takes this branch when
                        // relative is set.
                        PopupHelper.popupWindow.showAsDropDown(this.anchorView, ((int) offset) - (itemSize[0] / 2), 0);
                    }
                } else if (!this.relative) {
                    View view = this.anchorView;
                    // The y value moves the popup up by its own height plus the anchor's height,
                    // so it sits directly above the anchor instead of below it.
                    PopupHelper.popupWindow.showAsDropDown(view, view.getWidth() - itemSize[0], -(itemSize[1] + this.anchorView.getHeight()));
                } else {
                    double offset2 = this.offset;
                    if (Math.abs(this.offset) == 0.5d) {
                        offset2 = (double) ((-(itemSize[0] - this.anchorView.getWidth())) / 2);
                    }
                    PopupHelper.popupWindow.showAsDropDown(this.anchorView, (int) offset2, -(itemSize[1] + this.anchorView.getHeight()));
                }
            } catch (Exception unused) {
            }
        }

        public PopupRunnable(ViewGroup parent, View content, AutoView autoView, PopupAction callback, View anchorView, boolean atAnchor, int mode, boolean relative, double offset, boolean centered) {
            this.parent = parent;
            this.content = content;
            this.autoView = autoView;
            this.callback = callback;
            this.anchorView = anchorView;
            this.atAnchor = atAnchor;
            this.relative = relative;
            this.offset = offset;
            this.centered = centered;
        }
    }

    /**
     * Does nothing while a popup is showing, or when the root view is not a ViewGroup. The flags,
     * count and ratio go to AutoView.showPopup. Placement uses atAnchor, relative and offset, with
     * centering always requested.
     */
    public static void show(View view, boolean atAnchor, boolean markerFlag, int mode, boolean relative, double offset, PopupAction action, int count, double ratio) {
        View rootView;
        PopupWindow current = popupWindow;
        if ((current == null || !current.isShowing()) && (rootView = view.getRootView()) != null && (rootView instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.popwind_layout, null);
            AutoView autoView = inflate.findViewById(R.id.auto_listview_drag);
            autoView.showPopup(atAnchor, mode, count, markerFlag, ratio);
            // Added invisibly so it is laid out and measured without being seen. run makes it
            // visible later.
            inflate.setVisibility(View.INVISIBLE);
            viewGroup.addView(inflate);
            // An earlier request that has not run yet is cancelled, and its layout is removed from
            // its root, so only the newest request remains queued.
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask.parent.removeView(pendingTask.content);
            }
            pendingTask = new PopupRunnable(viewGroup, inflate, autoView, action, view, atAnchor, mode, relative, offset, true);
            handler.postDelayed(pendingTask, 500);
        }
    }

    /**
     * Cancels any pending request and closes the shown popup. It does nothing when neither exists.
     */
    public static void dismiss() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        PopupWindow current = popupWindow;
        if (current != null) {
            current.dismiss();
            popupWindow = null;
        }
    }
}
