package app.editor;

import com.dordavia.SightseeingFileActivity;

import app.editor.model.SightseeingState;

public class SightseeingFileRunnable implements Runnable {
    public final SightseeingFileActivity activity;

    public SightseeingFileRunnable(SightseeingFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading flag is cleared before fileAdapter.showLoaded() and refresh(), so both see loading as false.
        SightseeingState state = activity.listState;
        state.loading = false;
        activity.fileAdapter.showLoaded();
        state.refresh();
    }
}
