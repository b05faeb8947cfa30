/*
 * Drives the template detail screen and the screens it leads to through Robolectric, against a
 * local content server that is started before each test and stopped after it. Each test builds an
 * AEResource with template(), whose video and package URLs point at that server, and wraps it in
 * the one-item intent a template grid sends. It then asserts on the activity's fields, the intents
 * it starts, its toasts and the files it leaves behind. Downloads and media queries reply from
 * other threads, so tests alternate short real sleeps with main-looper idles rather than idling
 * once. Photo tests write files to files/DCIM and register PhotoStore, so the picker lists them
 * newest first.
 */
package com.dordavia;

import static com.dordavia.Fixtures.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.template.model.AEResource;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.ui.DraggableGridView;
import com.google.android.exoplayer2.ExoPlayer;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

/** A template's detail screen: its sample, the package download, and the picker, text and order screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateDetailTest {

    /**
     * Root URL of this test's content server. template() appends paths such as
     * "files/video/sample.mp4" with no separator, so the value must end in a slash.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test reads its own server's address.
        base = ContentServer.start();
        // Granted on the application before any activity is built, so the screens built later
        // already see read and write access to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Paired with startServer: every test starts and stops its own server, and none outlives
        // its test.
        ContentServer.stop();
    }

    /**
     * A two-photo template. picNum 2 is the value the picker's minCount and maxCount and the
     * ae_media_pic_num extra are checked against. The same item also gives the cache path through
     * AEDetailActivity.buildZipPath.
     */
    private AEResource template() {
        AEResource item = new AEResource();
        item.name = "Photo Pair";
        item.videoUrl = base + "files/video/sample.mp4";
        item.downloadUrl = base + "files/templates/photo_pair.zip";
        item.updateTime = "1";
        item.picNum = 2;
        return item;
    }

    /** The detail screen's intent for item alone, as a template grid sends it. */
    private static Intent detailIntent(AEResource item) {
        // The list holds only item and the position extra is 0, so the screen opens on that one
        // template.
        ArrayList<AEResource> list = new ArrayList<>();
        list.add(item);
        return new Intent(RuntimeEnvironment.getApplication(), AEDetailActivity.class)
                .putParcelableArrayListExtra("param_ae_list", list).putExtra("param_ae_position", 0);
    }

    private static AEDetailActivity detail(AEResource item) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when the test reads them.
        return Robolectric.buildActivity(AEDetailActivity.class, detailIntent(item)).setup().get();
    }

    /** Runs the main looper in short steps, letting background replies arrive between them. */
    private static void settle(int steps) throws InterruptedException {
        // Each step sleeps 20 ms of real time so background threads can post their replies, then
        // runs everything due in the next 100 ms of looper time. settle(5), for example, waits at
        // least 100 ms of real time and moves the looper clock 500 ms.
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Photos made with Bitmap.compress, listed by a media store of the test's own (PhotoStore). */
    private static List<String> photos(int count) throws Exception {
        // The photos go in the app's own files folder, and PhotoStore reads the same folder.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Alternating red and blue keeps neighbouring photos different. The list is in write
            // order, so paths.get(0) is photo0.
            paths.add(png(new File(dir, "photo" + i + ".png"), i % 2 == 0 ? Color.RED : Color.BLUE));
        }
        // Registers PhotoStore under MediaStore.AUTHORITY, so media-store queries made through the
        // content resolver reach it.
        Robolectric.buildContentProvider(PhotoStore.class).create(MediaStore.AUTHORITY);
        // A device whose storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // paths.get(i) is photoi. PhotoStore lists the newest first, so with three photos the grid
        // shows paths.get(2), then 1, then 0.
        return paths;
    }

    /** The device's media store: the photos in files/DCIM, one bucket, newest (last written) first. */
    public static class PhotoStore extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the projection the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = new File(getContext().getFilesDir(), "DCIM").listFiles();
            // Only the images URI gets rows. Any other URI, or a missing DCIM folder, gets an
            // empty cursor that still has the requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && files != null) {
                // Sorting by path makes the order independent of listFiles. Names compare as text,
                // so "photo10" would sort before "photo2", and the newest-first order holds only
                // up to ten photos.
                Arrays.sort(files);
                // Walking backwards puts the last written photo first: with three photos the rows
                // are photo2, photo1, photo0.
                for (int i = files.length - 1; i >= 0; i--) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        switch (projection[c]) {
                            // Ids and dates grow with the sorted index, so photo2 gets _ID 3 and
                            // DATE_TAKEN 3000, the largest of the three.
                            case MediaStore.MediaColumns._ID -> row[c] = i + 1;
                            case MediaStore.MediaColumns.DATA -> row[c] = files[i].getPath();
                            case MediaStore.Images.ImageColumns.DATE_TAKEN -> row[c] = 1000L * (i + 1);
                            // Every photo falls in one bucket named DCIM.
                            case MediaStore.Images.ImageColumns.BUCKET_ID -> row[c] = "1";
                            case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME -> row[c] = "DCIM";
                            // Any column the store does not know comes back null.
                            default -> row[c] = null;
                        }
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    @Test
    public void theSampleVideoStarts() {
        AEResource item = template();
        // Registers the sample URL with ShadowMediaPlayer as a 3000 ms clip with a preparation
        // delay of 0, so a single idle is enough to reach the ready state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.videoUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AEDetailActivity detail = detail(item);
        shadowOf(Looper.getMainLooper()).idle();
        // The player must be ready and set to play, and the loading view must be hidden.
        assertEquals(ExoPlayer.STATE_READY, detail.playerView.player.getPlaybackState());
        assertTrue(detail.playerView.player.getPlayWhenReady());
        assertEquals(View.GONE, detail.loadingView.getVisibility());
    }

    @Test
    public void anUnfilledAdLeavesTheSmallCard() {
        // Built with create() only. The banner views are changed before the looper runs, so the
        // queued ad callback runs in the idle below and must restore the small card.
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class, detailIntent(template())).create().get();
        // As a shown ad would leave them, until the stand-in's failure arrives (DetailAdListener).
        detail.smallBanner.setVisibility(View.GONE);
        detail.nativeBanner.setVisibility(View.VISIBLE);
        detail.fbNativeBanner.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.smallBanner.getVisibility());
        assertEquals(View.GONE, detail.nativeBanner.getVisibility());
        assertEquals(View.GONE, detail.fbNativeBanner.getVisibility());
    }

    @Test
    public void theDownloadedPackageOpensThePickerForItsPhotos() throws Exception {
        AEResource item = template();
        AEDetailActivity detail = detail(item);
        // The title comes from the item's name.
        assertEquals("Photo Pair", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());

        // Tapping preview starts fetching the package from the content server.
        detail.previewButton.performClick();
        Intent picker = null;
        // Polls at most 500 rounds of 50 ms sleep plus 200 ms of looper time, about 25 s of real
        // time, until the download and unpack finish and the picker starts.
        for (int i = 0; i < 500 && picker == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            picker = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(picker);
        // The zip stays at its cache path after it is unpacked.
        assertTrue(new File(AEDetailActivity.buildZipPath(item)).exists());
        assertEquals(SelectMediaActivity.class.getName(), picker.getComponent().getClassName());
        // The template's picNum is handed to the picker as ae_media_pic_num.
        assertEquals(2, picker.getIntExtra("ae_media_pic_num", 0));
        // The "path" extra is the folder the package was unpacked into. Its data.json must exist
        // there.
        assertTrue(new File(picker.getStringExtra("path"), "data.json").exists());
    }

    @Test
    public void aCancelledDownloadLeavesNoPackage() throws Exception {
        // A package of our own that sends its first part, then holds the rest until the test ends.
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/big.zip", exchange -> {
            // Announces 1 MiB but sends only the first 64 KiB, so the client has a partial body
            // and keeps waiting for the rest.
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[64 * 1024]);
                out.flush();
                // Holds the rest back for up to 20 s, or until the finally block releases it, so
                // the download cannot complete while the test runs.
                release.await(20, TimeUnit.SECONDS);
                // Once the client has dropped the connection this write throws, and the catch
                // below swallows it.
                out.write(new byte[(1 << 20) - 64 * 1024]);
            } catch (Exception e) {
                // the download was dropped
            }
        });
        slow.start();
        try {
            AEResource item = template();
            // Only the package URL changes; the video URL still points at the content server.
            item.downloadUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/big.zip";
            AEDetailActivity detail = detail(item);
            detail.previewButton.performClick();
            // Cancelling the progress dialog is the user's way to stop the download. The loop then
            // waits until the screen clears its downloader.
            detail.progressDialog.cancel();
            // At most 500 settle steps of at least 20 ms each.
            for (int i = 0; i < 500 && detail.downloader != null; i++) {
                settle(1);
            }
            assertNull(detail.downloader);
            String zip = AEDetailActivity.buildZipPath(item);
            // Neither the zip nor its ".tmp" partial file may remain, and cancelling must neither
            // open the picker nor show a toast.
            assertFalse(new File(zip).exists());
            assertFalse(new File(zip + ".tmp").exists());
            assertNull(shadowOf(detail).getNextStartedActivity());
            assertNull(ShadowToast.getLatestToast());
        } finally {
            // Runs even when an assert fails: it releases the blocked handler and stops the server
            // with no delay, so its thread does not stay waiting.
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void aCachedPackageWithoutATemplateShowsTheErrorOnEveryTap() throws Exception {
        AEResource item = template();
        AEDetailActivity detail = detail(item);
        // a zip in the package cache that holds no template
        File zip = new File(AEDetailActivity.buildZipPath(item));
        zip.getParentFile().mkdirs();
        new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip)).close();
        // Tapped twice: the latest toast after the second tap must still be the error, and no
        // activity may start.
        detail.previewButton.performClick();
        detail.previewButton.performClick();
        assertEquals("This template can't be opened", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The detail screen that started the picker. */
    private AEDetailActivity opener;

    /** The picker as the detail screen starts it for a downloaded two-photo template, its photo grid (PhotoPickerFragment) loaded. */
    private SelectMediaActivity pickerForTwoPhotos() throws Exception {
        AEResource item = template();
        // templatePath names an existing folder, as if the package were already unpacked there.
        item.templatePath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        opener = detail(item);
        AEDetailActivity.openTemplate(opener, 0, item);
        // The intent openTemplate started is replayed to build the picker as the system would.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridVideosSelector);
        // Waits until the grid's adapter has rows, since the photo query replies from another
        // thread.
        for (int i = 0; i < 500 && grid.getAdapter().getCount() == 0; i++) {
            settle(1);
        }
        // populateItems creates the grid's child views, which getChildAt and pick rely on.
        shadowOf(grid).populateItems();
        return picker;
    }

    /** Taps photo position of the grid, after its camera tile. */
    private static void pick(SelectMediaActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridVideosSelector);
        // Child views are offset by one because child 0 is the camera tile, so pick(picker, 0)
        // taps the newest photo.
        grid.performItemClick(grid.getChildAt(position + 1), position + 1, position + 1);
    }

    @Test
    public void twoPickedPhotosComeBackAsMediaWhichTheDetailHandsToThePreview() throws Exception {
        // Three photos are shown as photo2, photo1, photo0, so picks 0 and 1 are paths.get(2) and
        // paths.get(1), in that order.
        List<String> paths = photos(3);
        SelectMediaActivity picker = pickerForTwoPhotos();
        // Both limits equal the template's picNum of 2.
        assertEquals(2, picker.minCount);
        assertEquals(2, picker.maxCount);
        pick(picker, 0);
        pick(picker, 1);
        picker.findViewById(R.id.btnPickerNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<MediaObject> media = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_media_list");
        assertEquals(2, media.size());
        assertEquals(paths.get(2), media.get(0).getMediaPath());
        assertEquals(paths.get(1), media.get(1).getMediaPath());

        // the detail screen opens the preview on them
        shadowOf(opener).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult preview = shadowOf(opener).getNextStartedActivityForResult();
        // The preview must be started for a result with request code 600, and it must receive the
        // picked media in pick order.
        assertEquals(600, preview.requestCode);
        assertEquals(AEPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        ArrayList<MediaObject> handed = preview.intent.getParcelableArrayListExtra("ae_medias");
        assertEquals(paths.get(2), handed.get(0).getMediaPath());
        assertEquals(paths.get(1), handed.get(1).getMediaPath());
    }

    @Test
    public void aPickedPhotosCoverOpensTheCropScreen() throws Exception {
        List<String> paths = photos(3);
        SelectMediaActivity picker = pickerForTwoPhotos();
        pick(picker, 0);
        pick(picker, 1);
        // The idle lets the strip of picked photos update before its first child is read.
        // stripView is a static field of SelectMediaActivity.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the cover of the first picked photo, which is paths.get(2).
        SelectMediaActivity.stripView.getChildAt(0).findViewById(R.id.cover).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // The crop screen is started for a result with request code 990, and it gets the photo as
        // a Scene.
        assertEquals(990, crop.requestCode);
        assertEquals(CropRotateMirrorActivity.class.getName(), crop.intent.getComponent().getClassName());
        Scene scene = crop.intent.getParcelableExtra("intent_extra_scene");
        assertEquals(paths.get(2), scene.getAllMedia().get(0).getMediaPath());
    }

    @Test
    public void tooFewPhotosAreRefused() throws Exception {
        photos(3);
        SelectMediaActivity picker = pickerForTwoPhotos();
        // One pick of the two required.
        pick(picker, 0);
        View next = picker.findViewById(R.id.btnPickerNext);
        assertFalse(next.isEnabled());
        // performClick runs the click listener even on a disabled view, so this exercises the
        // listener's own count check. That check toasts and keeps the picker open.
        next.performClick();
        assertEquals("Please select media", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aTypedTextBecomesAPicture() {
        ExtPhotoActivity text = Robolectric.buildActivity(ExtPhotoActivity.class).setup().get();
        // Two seconds of looper time let the screen's delayed setup run before the text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        text.editPic.setText("Hello");
        // Confirming returns one media item for the text picture, plus its extra_ext_pic_info.
        text.findViewById(R.id.btnRight).performClick();
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals(1, result.getParcelableArrayListExtra("extra_media_list").size());
        assertNotNull(result.getParcelableExtra("extra_ext_pic_info"));
    }

    /** The order screen on one photo scene per path. */
    private static SortMediaActivity sortScreen(List<String> paths) throws Exception {
        // One scene per path, in the order of paths.
        ArrayList<Scene> scenes = new ArrayList<>();
        for (String path : paths) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(path);
            scenes.add(scene);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortMediaActivity.class)
                .putParcelableArrayListExtra("intent_extra_scene", scenes);
        SortMediaActivity sort = Robolectric.buildActivity(SortMediaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sort;
    }

    /**
     * Sends a single-pointer event at (x, y) in view coordinates to view, then recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDraggedSceneChangesTheOrderReturned() throws Exception {
        List<String> paths = photos(3);
        SortMediaActivity sort = sortScreen(paths);
        DraggableGridView grid = sort.gridView;
        int[] gridAt = new int[2];
        int[] rootAt = new int[2];
        // Touches go to previewLayout, but cell positions are relative to the grid. dx and dy
        // convert between the two through their window positions.
        grid.getLocationInWindow(gridAt);
        sort.previewLayout.getLocationInWindow(rootAt);
        float dx = gridAt[0] - rootAt[0];
        float dy = gridAt[1] - rootAt[1];
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        float y = dy + first.getTop() + first.getHeight() / 2f;
        // Presses the centre of the first cell. The 1 s idle lets any timed callbacks the press
        // queued run before the move.
        touch(sort.previewLayout, MotionEvent.ACTION_DOWN, dx + first.getLeft() + first.getWidth() / 2f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moves along the same row to the third cell's right edge. The first scene ends up last:
        // photo1, photo2, photo0.
        touch(sort.previewLayout, MotionEvent.ACTION_MOVE, dx + third.getRight(), y);
        touch(sort.previewLayout, MotionEvent.ACTION_UP, dx + third.getRight(), y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming returns the scenes in their new order.
        sort.findViewById(R.id.public_menu_sure).performClick();
        ArrayList<Scene> order = shadowOf(sort).getResultIntent().getParcelableArrayListExtra("intent_extra_scene");
        List<String> returned = new ArrayList<>();
        for (Scene scene : order) {
            returned.add(scene.getAllMedia().get(0).getMediaPath());
        }
        assertEquals(List.of(paths.get(1), paths.get(2), paths.get(0)), returned);
    }

    @Test
    public void aDragWithoutASnapshotLeavesTheScreenScrolling() throws Exception {
        SortMediaActivity sort = sortScreen(photos(2));
        View cell = sort.gridView.getChildAt(0);
        ((ImageView) cell.findViewById(R.id.ivItemExt)).setImageDrawable(null);
        sort.dragListener.onDragStart(0, cell);
        sort.dragListener.onDragEnd();
        assertTrue(sort.contentLayout.scrollEnabled);
        assertFalse(sort.previewLayout.intercepting);
    }

    @Test
    public void theLastSceneCannotBeRemoved() throws Exception {
        List<String> paths = photos(2);
        SortMediaActivity sort = sortScreen(paths);
        // Deletes the first of two scenes. The idle lets the grid refresh before its new first
        // child, photo1, is read.
        sort.gridView.getChildAt(0).findViewById(R.id.ivItemDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the only scene left is refused with a toast, so the result keeps photo1.
        sort.gridView.getChildAt(0).findViewById(R.id.ivItemDelete).performClick();
        assertEquals("At least one photo must stay", ShadowToast.getTextOfLatestToast());
        sort.findViewById(R.id.public_menu_sure).performClick();
        ArrayList<Scene> left = shadowOf(sort).getResultIntent().getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(1, left.size());
        assertEquals(paths.get(1), left.get(0).getAllMedia().get(0).getMediaPath());
    }

    @Test
    public void withTheCustomAlbumTheAddCellAsksTheAppForItsImageAlbum() throws Exception {
        SortMediaActivity sort = sortScreen(photos(2));
        // A shared config flag. It is reset in finally so later tests see the default.
        app.config.UiConfig ui = app.editor.AppConfig.getInstance().uiConfig;
        ui.useCustomAlbum = true;
        try {
            // The add cell is the adapter's last item, after the scenes.
            int add = sort.sceneAdapter.getCount() - 1;
            // Calls the grid's item listener directly, with a null parent and an id of -1.
            sort.gridView.itemClickListener.onItemClick(null, sort.gridView.getChildAt(add), add, -1);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ui.useCustomAlbum = false;
        }
        // ExportNotifier relays to the app's AlbumNavigator, which opens its album on images
        Intent album = shadowOf(sort).getNextStartedActivity();
        assertEquals(com.ixmenex.videomaker.videoeditor.bibu.PhotooAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album must be opened on the images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());
    }
}
