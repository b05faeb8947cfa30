/*
 * Gets its exit and back helpers from the host in onAttach, only when that host is a
 * VideoEditAloneActivity, and asks before leaving through a dialog whose button listeners get this
 * fragment. exitEditing removes the panel while it is still in a fragment manager and then calls
 * onBack on the activity held by exitListener, which it reads as an ExitListenerImpl.
 */
package app.editor2;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * The exit panel of VideoEditAloneActivity (no view of its own). Its exit dialog (showExitDialog)
 * leaves the screen without keeping changes (ExitClickListener: the activity's resultCode becomes
 * 1) or stays (CancelClickListener).
 */
public class VideoEditFragment extends Fragment {
    /** The activity told when the panel is left (an ExitListenerImpl). */
    public VideoEditAloneActivity.ExitListener exitListener;
    /** The activity's back handling (a VideoEditAloneActivity.BackPressHandler). */
    public Object backHandler;
    public boolean loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves exitListener and backHandler null.
        if (context instanceof VideoEditAloneActivity) {
            VideoEditAloneActivity activity = (VideoEditAloneActivity) context;
            exitListener = new VideoEditAloneActivity.ExitListenerImpl(activity);
            backHandler = new VideoEditAloneActivity.BackPressHandler(activity);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Asks whether to drop all changes and leave. */
    public AlertDialog showExitDialog() {
        // Built and shown in one chain; the returned dialog lets the caller dismiss it.
        return new AlertDialog.Builder(getContext())
                .setMessage(R.string.cancel_all_changed)
                .setPositiveButton(R.string.sure, new ExitClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .show();
    }

    /**
     * Leaves the panel (removes it from its activity) and tells the activity (exitListener), whose
     * back then closes the screen without export (the exit dialog passes keep = false).
     */
    public void exitEditing(boolean keep) {
        // getFragmentManager() is null once the fragment is detached; the removal is then skipped
        // but the activity is still told.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commit(); // remove this panel
        }
        ((VideoEditAloneActivity.ExitListenerImpl) exitListener).activity.onBack();
    }
}
