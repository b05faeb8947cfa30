/*
 * Checks that DownloadPresenter passes download results to whichever DownloadCallback is attached
 * through setListener, and drops them when none is. It also checks that cancelAll clears the HTTP
 * manager's download map only while a view is attached. The forwarders are built around the
 * presenter and call into it, so the tests construct them directly rather than running a real
 * download.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.callback.DownloadCallback;
import app.editor.media.MediaTrack;
import app.editor.mvp.model.HttpDownloadManager;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download presenter: its forwarders reach the attached view, cancelAll empties the downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadPresenterTest {

    /**
     * Records what the view receives, in order: the list object itself for loaded items, and
     * "code/message" text for errors.
     */
    private final List<Object> events = new ArrayList<>();

    private final DownloadCallback<String> view = new DownloadCallback<String>() {
        @Override
        public void onItemsLoaded(List<String> list) {
            events.add(list);
        }

        @Override
        public void onError(int code, int messageRes) {
            events.add(code + "/" + messageRes);
        }

        @Override
        public void onTrackChanged(int index, MediaTrack mediaObject) {
        }

        @Override
        public void onLoadStart() {
        }
    };

    @Test
    public void forwardersReachTheAttachedViewOnly() {
        DownloadPresenter<String> presenter = new DownloadPresenter<>(RuntimeEnvironment.getApplication());
        presenter.setListener(view);
        List<String> items = Arrays.asList("a", "b");
        new DownloadListForwarder(presenter).onItemsDownloaded(items);
        // The error forwarder keeps the code but replaces the message resource, so 9 arrives as
        // R.string.download_failed.
        new DownloadErrorForwarder(presenter).onDownloadError(7, 9);
        assertEquals(2, events.size());
        assertSame(items, events.get(0));
        assertEquals("7/" + R.string.download_failed, events.get(1));

        // With the listener cleared, both forwarders must do nothing and not throw; the event
        // count stays at 2.
        presenter.setListener(null);
        new DownloadListForwarder(presenter).onItemsDownloaded(items);
        new DownloadErrorForwarder(presenter).onDownloadError(7, 9);
        assertEquals(2, events.size());
    }

    @Test
    public void cancelAllEmptiesTheDownloadsWhileAViewIsAttached() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadPresenter<String> presenter = new DownloadPresenter<>(app);
        HttpDownloadManager manager = (HttpDownloadManager) presenter.downloadManager;
        // Seeds one entry directly into the manager's map so cancelAll has something to remove.
        manager.downloads.put(1L, new DownLoadUtils(app, 1, "http://127.0.0.1:1/a.zip", app.getFilesDir() + "/a.zip"));

        presenter.setListener(null);
        // Without a view, cancelAll leaves the map as it was.
        presenter.cancelAll();
        assertEquals(1, manager.downloads.size());

        presenter.setListener(view);
        presenter.cancelAll();
        assertTrue(manager.downloads.isEmpty());
    }
}
