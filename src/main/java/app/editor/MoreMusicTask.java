package app.editor;

import com.dordavia.MoreMusicActivity;

/**
 * Runs listDownloaded() on the activity on whichever thread executes this Runnable.
 */
public class MoreMusicTask implements Runnable {
    public final MoreMusicActivity activity;

    public MoreMusicTask(MoreMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listDownloaded();
    }
}
