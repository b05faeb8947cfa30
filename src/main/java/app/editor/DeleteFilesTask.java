/*
 * Deletes everything under a draft's path when run, casting its target to DraftInfo, so the target
 * must be a DraftInfo.
 */
package app.editor;

import com.alvaza.base.lib.utils.FileUtils;
import app.draft.DraftInfo;

public class DeleteFilesTask implements Runnable {
    public final EmptyMarker target;

    public DeleteFilesTask(EmptyMarker target) {
        this.target = target;
    }

    @Override
    public void run() {
        FileUtils.deleteAll(((DraftInfo)target).path);
    }
}
