/*
 * Runs the real picker screen, Simple_SelectMediaActivity, against a media store provided by the
 * test. MediaStoreOfOurs serves the static PHOTOS and VIDEOS rows, so each test adds its rows and
 * writes their files before calling host, which launches the screen the same way the app does.
 * Lists fill asynchronously, so assertions that depend on them wait through settle first. The
 * tests then drive taps on the folder list, the grids, the video bucket popup, the camera tile and
 * the confirm button, and read the results from the screen's public fields, the adapters' items,
 * toasts and result intents.
 */
package app.editor2;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.dordavia.ExtPhotoActivity;
import com.dordavia.QueryOnlyProvider;
import com.dordavia.Simple_SelectMediaActivity;
import com.dordavia.ui.BounceGridView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.ads.AppConfig2;
import app.download.sticker.BucketAdapter;
import app.download.sticker.VideoGridAdapter;
import app.editor.model.MediaTag;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The editor's photo and video pickers as the simple picker screen's tabs, on a media store of ours. */
@RunWith(RobolectricTestRunner.class)
public class PickerFragmentTest {

    /** Rows of the test's media store: {path, bucket id, bucket name, duration ms (videos)}. */
    static final List<Object[]> PHOTOS = new ArrayList<>();
    /**
     * Static so the provider instance Robolectric creates can read rows the test adds; each row
     * holds a file path, bucket id, bucket name and duration.
     */
    static final List<Object[]> VIDEOS = new ArrayList<>();

    private Application app;

    @Before
    public void store() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the picker queries the store instead
        // of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PHOTOS.clear();
        VIDEOS.clear();
        // Registers MediaStoreOfOurs under the media store authority, so the screen's queries for
        // media URIs reach it.
        Robolectric.buildContentProvider(MediaStoreOfOurs.class).create(MediaStore.AUTHORITY);
        // A device whose storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void otherPicker() {
        // AppConfig2.loadCount is static and would carry over between tests; the first test
        // expects exactly 1 after a single launch.
        AppConfig2.loadCount = 0;
    }

    private String photo(String dir, String name) throws Exception {
        // Writes a green PNG under the files folder and returns its path; the video tests use it
        // only to put a file at each path they list.
        return png(new File(new File(app.getFilesDir(), dir), name), Color.GREEN);
    }

    /** The simple picker as the app opens it (Simple_SelectMediaActivity.launch, at most max picks). */
    private Simple_SelectMediaActivity host(int max) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Simple_SelectMediaActivity.launch(caller, false, false, max, 1);
        // The launch only records the intent; building the screen from that intent gives it the
        // same extras the app would pass.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Simple_SelectMediaActivity host = Robolectric.buildActivity(Simple_SelectMediaActivity.class, intent).setup().get();
        // Runs the work posted during setup so the first queries are under way before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void thePhotoTabListsFoldersShowsAFoldersPhotosAndTheLimitRefusesOneMore() throws Exception {
        PHOTOS.add(new Object[]{photo("Camera", "a.png"), "1", "Camera", 0L});
        PHOTOS.add(new Object[]{photo("Camera", "b.png"), "1", "Camera", 0L});
        // Bucket 1 "Camera" holds two photos and bucket 2 "Shots" holds one.
        PHOTOS.add(new Object[]{photo("Shots", "c.png"), "2", "Shots", 0L});
        Simple_SelectMediaActivity host = host(1);
        // A single launch must bump AppConfig2.loadCount exactly once.
        assertEquals(1, AppConfig2.loadCount);
        // The photo tab is PhotoPickerFragment: its folder list first.
        RecyclerView folders = host.findViewById(R.id.rv_folder);
        BounceGridView grid = host.findViewById(R.id.gridVideosSelector);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // "All photos", then one row per folder.
        settle(() -> folders.getChildCount() == 3);
        assertEquals(3, folders.getChildCount());
        View camera = null;
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            // The Camera row is found by its name rather than by its position in the folder list.
            if ("Camera".contentEquals(((TextView) row.findViewById(R.id.tv_foldrename)).getText())) {
                camera = row;
            }
        }
        // The screen first lists every photo; the folder's list follows that scan. The camera tile comes first.
        settle(() -> PhotoPickerFragment.adapter.getCount() == 4);
        camera.performClick();
        // A count of 3 is the tile plus Camera's two photos, which is why items 1 and 2 are
        // checked.
        settle(() -> PhotoPickerFragment.adapter.getCount() == 3);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, PhotoPickerFragment.adapter.getCount());
        assertEquals("Camera", Simple_SelectMediaActivity.titleText.getText().toString());
        assertTrue(PhotoPickerFragment.adapter.getItem(1).image.getDataPath().contains("/Camera/"));
        assertTrue(PhotoPickerFragment.adapter.getItem(2).image.getDataPath().contains("/Camera/"));

        // A tap picks the first; the full grid drops its camera tile, and the limit of one refuses the second with its toast.
        grid.performItemClick(null, 1, 1);
        // With the limit of one filled, the tile is gone, so position 0 now holds the picked photo
        // and position 1 the other Camera photo.
        assertTrue(PhotoPickerFragment.adapter.getItem(0).checked);
        assertEquals(1, host.picked.size());
        grid.performItemClick(null, 1, 1);
        assertFalse(PhotoPickerFragment.adapter.getItem(1).checked);
        assertEquals(1, host.picked.size());
        // The refusal toast is media_un_exceed_num formatted with the limit of 1.
        assertEquals(host.getString(R.string.media_un_exceed_num, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraTilesTextPictureBecomesAPickThatConfirmReturns() throws Exception {
        // No rows are added, and up to five picks are allowed.
        Simple_SelectMediaActivity host = host(5);
        BounceGridView grid = host.findViewById(R.id.gridVideosSelector);
        // No photos: the grid holds only its camera tile, which opens the text-picture maker.
        settle(() -> PhotoPickerFragment.adapter.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        // The tile starts ExtPhotoActivity for a result under request code 105.
        assertEquals(105, start.requestCode);
        assertEquals(ExtPhotoActivity.class.getName(), start.intent.getComponent().getClassName());
        ExtPhotoActivity text = Robolectric.buildActivity(ExtPhotoActivity.class, start.intent).setup().get();
        // Lets the text screen's posted setup run before typing into it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.editPic.setText("Hello");
        text.findViewById(R.id.btnRight).performClick();
        // Robolectric does not connect the two activities, so the text screen's result intent is
        // handed to the picker by hand as the reply to that same intent.
        shadowOf(host).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        // The made picture's path comes from the same result intent, so it can be compared with
        // what confirm returns.
        String picture = ((MediaObject) shadowOf(text).getResultIntent().getParcelableExtra("extra_media_objects")).getMediaPath();

        // A pick in the strip; confirm returns it tagged as a text picture.
        assertEquals(1, host.selectedAdapter.getItemCount());
        // The empty-strip hint must hide once the strip holds a pick.
        assertEquals(View.GONE, host.emptyView.getVisibility());
        host.nextButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        ArrayList<MediaObject> picks = shadowOf(host).getResultIntent().getParcelableArrayListExtra("extra_media_list");
        assertEquals(picture, picks.get(0).getMediaPath());
        MediaTag tag = (MediaTag) picks.get(0).getTag();
        assertEquals(1, tag.type);
        assertEquals("Hello", tag.extPicInfo.text);
    }

    @Test
    public void theVideoTabListsOnlyExistingVideosOfASecondAndAHalf() throws Exception {
        String kept = photo("Movies", "long.mp4");
        VIDEOS.add(new Object[]{kept, "3", "Movies", 1500L});
        VIDEOS.add(new Object[]{photo("Movies", "short.mp4"), "3", "Movies", 1499L});
        // Only kept passes: short is one millisecond under 1500, and gone.mp4 is listed but never
        // written to disk.
        VIDEOS.add(new Object[]{new File(app.getFilesDir(), "Movies/gone.mp4").getPath(), "3", "Movies", 4000L});
        Simple_SelectMediaActivity host = host(1);
        host.findViewById(R.id.tabPickerVideo).performClick();
        // The video tab is VideoSelectFragment, the pager's second page.
        View page = host.viewPager.getChildAt(1);
        BounceGridView grid = page.findViewById(R.id.gridVideosSelector);
        VideoGridAdapter videos = (VideoGridAdapter) grid.getAdapter();
        // The camera tile, then the videos.
        settle(() -> videos.getCount() > 1);
        // The wait was for more than one item; asserting exactly 2, the tile plus kept, makes any
        // extra row fail.
        assertEquals(2, videos.getCount());
        assertEquals(kept, videos.getItem(1).image.getDataPath());
        // The no-videos panel stays hidden because one video is listed.
        assertEquals(View.GONE, page.findViewById(R.id.rlNoVideos).getVisibility());
        // Once the pick fills the selection the tile goes, and position 0 toggles the video like any other item.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, host.picked.size());
        grid.performItemClick(null, 0, 0);
        // picked goes from 1 to 0: the second tap hits the same video, now at position 0.
        assertEquals(0, host.picked.size());
    }

    @Test
    public void theVideoBucketPopupNarrowsTheGridToTheTappedBucket() throws Exception {
        VIDEOS.add(new Object[]{photo("Movies", "a.mp4"), "3", "Movies", 2000L});
        VIDEOS.add(new Object[]{photo("Movies", "b.mp4"), "3", "Movies", 2000L});
        String clip = photo("Clips", "c.mp4");
        // Bucket 3 "Movies" holds two videos and bucket 4 "Clips" holds one, all 2000 ms, so the
        // full grid counts 4 with the tile.
        VIDEOS.add(new Object[]{clip, "4", "Clips", 2000L});
        Simple_SelectMediaActivity host = host(5);
        host.findViewById(R.id.tabPickerVideo).performClick();
        View page = host.viewPager.getChildAt(1);
        VideoGridAdapter videos = (VideoGridAdapter) ((BounceGridView) page.findViewById(R.id.gridVideosSelector)).getAdapter();
        settle(() -> videos.getCount() == 4);
        // The bucket button takes taps a second apart, the first counted from the clock's zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.llVideoBucket).performClick();
        // The popup shows only after the click's posted work runs.
        settle(() -> shadowOf(app).getLatestPopupWindow() != null);
        // "All videos", then the buckets holding a usable video.
        ListView buckets = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvBucket);
        BucketAdapter names = (BucketAdapter) buckets.getAdapter();
        // Three rows: "All videos", Movies and Clips.
        assertEquals(3, names.getCount());
        // Found through the adapter's bucket list, plus one for the "All videos" row at position
        // 0.
        int row = names.buckets.indexOf("Clips") + 1;
        // A row view built by the adapter itself is passed as the clicked view.
        buckets.performItemClick(names.getView(row, null, buckets), row, 0);
        // Two items: the tile and the single Clips video.
        assertEquals(2, videos.getCount());
        assertEquals(clip, videos.getItem(1).image.getDataPath());
        assertEquals("Clips", ((TextView) page.findViewById(R.id.tvVideoBuckname)).getText().toString());
        // Picking a bucket must also close the popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** The device's media store: PHOTOS and VIDEOS, one bucket when the query names one. */
    public static class MediaStoreOfOurs extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the columns the caller asked for, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Image queries read PHOTOS, video queries read VIDEOS, and any other URI returns an
            // empty cursor.
            List<Object[]> rows = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? PHOTOS
                    : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? VIDEOS : List.of();
            // Rows are walked from last to first, so rows added later come first; DATE_TAKEN grows
            // with the index, so the order is newest first. Example: row 2 (id 3, taken at 3000)
            // comes before row 0 (id 1, taken at 1000).
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = rows.get(i);
                // When arguments are given, the first is taken as a bucket id and compared with
                // the row's; the selection text and sort order are not read.
                if (args != null && !args[0].equals(row[1])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // Ids are the list index plus one, so a row keeps the same id on every
                        // query.
                        case MediaStore.MediaColumns._ID -> values[c] = i + 1;
                        case MediaStore.MediaColumns.DATA -> values[c] = row[0];
                        case MediaStore.Images.ImageColumns.DATE_TAKEN -> values[c] = 1000L * (i + 1);
                        case MediaStore.Images.ImageColumns.BUCKET_ID -> values[c] = row[1];
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME -> values[c] = row[2];
                        case MediaStore.Video.VideoColumns.DURATION -> values[c] = row[3];
                        // Any other column asked for comes back null.
                        default -> values[c] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }
}
