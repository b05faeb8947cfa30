/*
 * Drives the single-clip editing screens under Robolectric: each test opens a screen with a scene
 * in the "intent_extra_scene" extra, acts on its views or listeners, and checks the result the
 * screen sets when confirmed. A fresh one-photo scene is built before every test; the trim tests
 * use a 4-second video scene instead and open the screen through TrimMediaActivity.start from a
 * host activity. Network tests start ContentServer and publish its address through the server.url
 * system property, then poll with settle until background work shows up. The @After step stops the
 * server and clears that property, and the music tests set the static DataMainActivity.storageRoot
 * feed before opening their screen.
 */
package com.dordavia;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.util.PathUtils;
import app.music.CategorySongsFragment;
import app.music.SongAdapter;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.ui.extrangseekbar.ExtRangeSeekbarPlus;
import com.google.android.material.tabs.TabLayout;
import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

/** The screens that change one clip (crop and rotate, trim, speed, photo duration, filter), the template text, the folder browser and the online songs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleClipTest {

    /**
     * Rebuilt before every test and sent by open(); a test may change it first, as the toning test
     * does by adding a filter.
     */
    private Scene scene;

    /**
     * One yellow PNG in the app's files directory, so every screen opened with open() starts with
     * a single photo clip.
     */
    @Before
    public void photoScene() throws Exception {
        scene = VirtualVideo.createScene();
        scene.addMedia(png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"), Color.YELLOW));
    }

    /**
     * setup() runs the activity through create, start and resume; idling the main looper
     * afterwards runs work the screen posted while starting, before the test touches its views.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_extra_scene", scene);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Asserting RESULT_OK first makes a screen that cancelled, or never set a result, fail here
     * instead of with a null intent further on.
     */
    private static Intent result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * The screen returns the edited scene under the same key it was given.
     */
    private static Scene resultScene(Activity activity) {
        return result(activity).getParcelableExtra("intent_extra_scene");
    }

    @Test
    public void aRotationComesBackOnTheClip() {
        CropRotateMirrorActivity crop = open(CropRotateMirrorActivity.class);
        // One quarter turn to the right is expected to come back as an angle of 90.
        crop.findViewById(R.id.cropRotateRight).performClick();
        crop.findViewById(R.id.cropConfirm).performClick();
        assertEquals(90, resultScene(crop).getAllMedia().get(0).getAngle());
    }

    @Test
    public void aMirrorDropsTheCropFrame() {
        CropRotateMirrorActivity crop = open(CropRotateMirrorActivity.class);
        View frame = crop.previewView;
        // the frame's top left corner dragged to the middle
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the move
        // and the up land on the centre of the preview.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        // The mirror comes after the crop drag, and the returned clip must carry no crop rectangle
        // at all.
        crop.findViewById(R.id.cropMirror).performClick();
        crop.findViewById(R.id.cropConfirm).performClick();
        assertNull(resultScene(crop).getAllMedia().get(0).getClipRectF());
    }

    @Test
    public void theSpeedBarSetsTheClipsSpeed() {
        SpeedPreviewActivity speed = open(SpeedPreviewActivity.class);
        ((SeekBar) speed.findViewById(R.id.speedBar)).setProgress(35);
        speed.findViewById(R.id.speedConfirm).performClick();
        // Progress 35 on the speed bar is expected to come back as speed 2.
        assertEquals(2f, resultScene(speed).getAllMedia().get(0).getSpeed(), 0.001f);
    }

    @Test
    public void aPhotoShowsForTheChosenTime() {
        ImageDurationActivity duration = open(ImageDurationActivity.class);
        ((SeekBar) duration.findViewById(R.id.durationBar)).setProgress(40);
        duration.findViewById(R.id.durationConfirm).performClick();
        // Progress 40 on the duration bar is expected to make the scene last 5 seconds.
        assertEquals(5f, resultScene(duration).getDuration(), 0.001f);
    }

    @Test
    public void theTappedFilterIsReturned() {
        MediaFilterActivity filter = open(MediaFilterActivity.class);
        RecyclerView list = filter.findViewById(R.id.recyclerViewFilter);
        // one row per lookup filter, "None" first; a lookup's picture is copied out of the assets
        assertEquals(11, list.getChildCount());
        assertEquals(filter.getString(R.string.none), ((TextView) list.getChildAt(0).findViewById(R.id.tvItemCaption)).getText().toString());
        // Only the sizes are compared: the copy under PathUtils' path must be as long as the asset
        // it came from.
        assertEquals(new File("src/main/assets/filter/lookup/lookup2.png").length(),
                new File(PathUtils.getFilePath("lookup2", "png")).length());
        // The row at position 2 is tapped, and the same number comes back as filter_id.
        list.getChildAt(2).performClick();
        // the list's strength slider sets the strength of the clip's filter
        SeekBar strength = filter.findViewById(R.id.sbarStrength);
        // The listener is called directly as a user change; 40 is expected to read as a strength
        // of 0.4.
        shadowOf(strength).getOnSeekBarChangeListener().onProgressChanged(strength, 40, true);
        assertEquals(0.4f, filter.media.getFilterList().get(0).getDefaultValue(), 0.001f);
        filter.findViewById(R.id.filterConfirm).performClick();
        assertEquals(2, result(filter).getIntExtra("filter_id", -1));
        // the returned clip keeps its filter through a parcel, as a result crosses processes
        Parcel parcel = Parcel.obtain();
        resultScene(filter).writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, or createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);
        MediaObject clip = Scene.CREATOR.createFromParcel(parcel).getAllMedia().get(0);
        assertEquals(0.4f, clip.getFilterList().get(0).getDefaultValue(), 0.001f);
    }

    @Test
    public void draggingTheFilterScreensSeekBarPausesAndMovesThePreview() {
        MediaFilterActivity filter = open(MediaFilterActivity.class);
        // The filter screen and the toning screen are opened on the same scene and must both scrub
        // alike.
        scrub(filter.seekBar, filter.videoView);
        MediaFilterConfigActivity config = open(MediaFilterConfigActivity.class);
        scrub(config.seekBar, config.videoView);
    }

    /** A drag on bar: the playing preview pauses, moves to where the user drags (not where code sets the bar) and plays on. */
    private static void scrub(SeekBar bar, com.alvaza.VirtualVideoView player) {
        // The preview plays first so that the pause on touch can be seen.
        player.start();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        assertFalse(player.isPlaying());
        // The bar counts milliseconds and the player seconds: progress 1500 must put the player at
        // 1.5.
        drag.onProgressChanged(bar, 1500, true);
        assertEquals(1.5f, player.getCurrentPosition(), 0.001f);
        // A change not made by the user, such as the screen moving the bar during playback, must
        // not seek, so the position stays at 1.5.
        drag.onProgressChanged(bar, 500, false);
        assertEquals(1.5f, player.getCurrentPosition(), 0.001f);
        drag.onStopTrackingTouch(bar);
        assertTrue(player.isPlaying());
    }

    @Test
    public void theToningSharpenReachesTheClipsFilterAndResetClearsIt() {
        // The clip needs a filter in its list for the toning screen to write the sharpen value
        // into.
        scene.getAllMedia().get(0).getFilterList().add(new com.alvaza.models.VisualFilterConfig(2));
        MediaFilterConfigActivity filter = open(MediaFilterConfigActivity.class);
        SeekBar bar = filter.findViewById(R.id.sbar_sharpen);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // setProgress reports the change as not from the user, so the next call replays it as a
        // user drag; with integer division, a max of 100 gives progress 30, read as 0.3.
        bar.setProgress(bar.getMax() * 3 / 10);
        drag.onProgressChanged(bar, bar.getProgress(), true);
        drag.onStopTrackingTouch(bar);
        assertEquals(0.3f, filter.params.sharpen, 0.001f);
        assertEquals(0.3f, filter.media.getFilterList().get(0).getSharpen(), 0.001f);
        // Reset asks for confirmation first; the positive button of the latest alert dialog
        // accepts it, and the idle runs what the accept posts.
        filter.findViewById(R.id.reset).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // NaN marks a cleared float setting and -1 a cleared vignette choice, both on the screen's
        // params and on the clip's filter.
        assertTrue(Float.isNaN(filter.params.sharpen) && Float.isNaN(filter.params.brightness) && filter.params.vignetteIndex == -1);
        assertTrue(Float.isNaN(filter.media.getFilterList().get(0).getSharpen()));
    }

    /** The folder browser as start opens it on dir for mp3 files, its first folder listed. */
    private static SightseeingFileActivity browser(File dir) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SightseeingFileActivity.class)
                .putExtra("path", dir.getPath()).putExtra("extensions", new String[]{"mp3"});
        SightseeingFileActivity browser = Robolectric.buildActivity(SightseeingFileActivity.class, intent).setup().get();
        // Waits until the listing has finished loading before handing the browser to the test.
        Fixtures.settle(() -> !browser.listState.loading);
        return browser;
    }

    @Test
    public void theFolderBrowserGoesUpAndDownReturnsTheTappedFileAndCloses() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "songs");
        dir.mkdirs();
        File song = new File(dir, "a.mp3");
        // An empty file is enough, as the browser only filters by the mp3 extension.
        song.createNewFile();
        SightseeingFileActivity browser = browser(dir);
        ListView list = browser.findViewById(R.id.sightseeingList);
        // the path text goes to the parent folder, where songs/ is a row that opens it again
        browser.pathText.performClick();
        // The listing loads in the background, so the test waits until the parent's listing
        // includes songs/.
        Fixtures.settle(() -> browser.fileAdapter.files.contains(dir));
        assertEquals(dir.getParent(), browser.pathText.getText().toString());
        // The position is looked up in the adapter's files, so the list rows must be in the same
        // order as that list.
        list.performItemClick(null, browser.fileAdapter.files.indexOf(dir), 0);
        Fixtures.settle(() -> browser.fileAdapter.files.contains(song));
        list.performItemClick(null, browser.fileAdapter.files.indexOf(song), 0);
        // Tapping a file finishes the browser with its absolute path as file_path.
        assertEquals(song.getAbsolutePath(), result(browser).getStringExtra("file_path"));
        // close leaves without a file
        SightseeingFileActivity closed = browser(dir);
        closed.findViewById(R.id.sightseeingClose).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getResultIntent());
    }

    @After
    public void stopServer() {
        ContentServer.stop();
        System.clearProperty("server.url");
    }

    /** Runs the main looper in short steps, letting background work and server replies arrive between them. */
    private static void settle() throws InterruptedException {
        // The short real sleep lets background threads make progress, while idleFor moves the
        // paused main looper's clock 100 ms on and runs what falls due.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A 4-second 64x48 video clip as the media store's metadata describes it. */
    private static Scene videoScene() throws Exception {
        Scene video4s = VirtualVideo.createScene();
        // The 4000 passed to the fixture is the clip's length in milliseconds; trim times
        // elsewhere are in seconds.
        video4s.addMedia(video(new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4"), 4000));
        return video4s;
    }

    /** The trim screen as start(...) opens it (request 16) on the clip's range trimStart..trimEnd, by time when fixedLength. */
    private static TrimMediaActivity trim(Scene clip, boolean fixedLength, float trimStart, float trimEnd) {
        // A plain host activity captures the intent that start() fires, so the test also checks
        // the extras and request code that start() packs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrimMediaActivity.start(host, clip, fixedLength, trimStart, trimEnd, 16);
        ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(16, start.requestCode);
        TrimMediaActivity trim = Robolectric.buildActivity(TrimMediaActivity.class, start.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return trim;
    }

    @Test
    public void aTrimmedAndRotatedClipComesBackWithItsRange() throws Exception {
        // A fixed-length window from 1 s to 3 s on the 4-second clip.
        TrimMediaActivity trim = trim(videoScene(), true, 1f, 3f);
        trim.findViewById(R.id.trimRotate).performClick();
        // The rotation's posted work runs before confirming, so the returned clip carries the
        // 90-degree angle together with the unchanged range.
        shadowOf(Looper.getMainLooper()).idle();
        trim.findViewById(R.id.trimConfirm).performClick();
        Intent result = result(trim);
        assertEquals(1f, result.getFloatExtra("trim_start", -1), 0.001f);
        assertEquals(3f, result.getFloatExtra("trim_end", -1), 0.001f);
        MediaObject media = ((Scene) result.getParcelableExtra("intent_extra_scene")).getAllMedia().get(0);
        assertEquals(90, media.getAngle());
        assertEquals(1f, media.getTrimStart(), 0.001f);
        assertEquals(3f, media.getTrimEnd(), 0.001f);
    }

    @Test
    public void draggingTheFrameStripMovesTheRangeThatComesBack() throws Exception {
        TrimMediaActivity trim = trim(videoScene(), true, 1f, 3f);
        com.dordavia.ui.extrangseekbar.VideoTrimFixedView strip = trim.trimView;
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 5, 0));
        // The finger moves ten strip widths to the left, far past the end; the 2-second window
        // slides as far as it can, from 1..3 to 2..4, ending at the clip's 4 s end.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 1 - 10 * strip.getWidth(), 5, 0));
        // A frame is drawn while the finger is still down, as it would be on screen, before the up
        // at 5000 ms ends the drag.
        strip.draw(new android.graphics.Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 5000, android.view.MotionEvent.ACTION_UP, 1 - 10 * strip.getWidth(), 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        trim.findViewById(R.id.trimConfirm).performClick();
        Intent result = result(trim);
        assertEquals(2f, result.getFloatExtra("trim_start", -1), 0.001f);
        assertEquals(4f, result.getFloatExtra("trim_end", -1), 0.001f);
    }

    @Test
    public void inFreeTrimTheRangeBarsHandlesSetTheRangeThatComesBack() throws Exception {
        TrimMediaActivity trim = trim(videoScene(), false, 1f, 3f);
        // Without a fixed length, the frame strip is hidden and the range bar with two handles is
        // used.
        assertEquals(View.GONE, trim.trimView.getVisibility());
        ExtRangeSeekbarPlus bar = trim.rangeBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // the right handle dragged to 3.5 s, then the left one to 0.5 s (x as the bar maps a time back)
        float right = (float) (bar.handWidth + bar.getTrackWidth() * 3500 / bar.totalDuration);
        float left = (float) (bar.handWidth + bar.getTrackWidth() * 500 / bar.totalDuration);
        // The touch goes down on the handle's centre so the bar picks that handle for the drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.rightHandleRect.centerX(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, right, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, right, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, bar.leftHandleRect.centerX(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, left, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, left, 5, 0));
        trim.findViewById(R.id.trimConfirm).performClick();
        Intent result = result(trim);
        // the bar hands back times from whole pixels
        float slack = (float) (bar.totalDuration / bar.getTrackWidth()) / 1000 + 0.001f;
        assertEquals(0.5f, result.getFloatExtra("trim_start", -1), slack);
        assertEquals(3.5f, result.getFloatExtra("trim_end", -1), slack);
    }

    @Test
    public void aRangeLongerThanTheClipIsRefused() throws Exception {
        // A 6-second range on a 4-second clip cannot be taken.
        TrimMediaActivity trim = trim(videoScene(), true, 0f, 6f);
        trim.findViewById(R.id.trimConfirm).performClick();
        assertEquals(trim.getString(R.string.trim_too_short), ShadowToast.getTextOfLatestToast());
        // Refusing only shows the toast: the screen stays open and sets no result.
        assertFalse(trim.isFinishing());
        assertNull(shadowOf(trim).getResultIntent());
    }

    @Test
    public void theTemplateTextComesBackAfterTheStylePanel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AETextActivity.start(host, "Happy", 5);
        AETextActivity text = Robolectric.buildActivity(AETextActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Happy", text.input.getText().toString());
        // The toggle swaps the input and style panels, and a second tap swaps them back.
        text.findViewById(R.id.aeTextToggle).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.aeTextStylePanel).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.aeTextInputPanel).getVisibility());
        text.findViewById(R.id.aeTextToggle).performClick();
        assertEquals(View.GONE, text.findViewById(R.id.aeTextStylePanel).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.aeTextInputPanel).getVisibility());

        text.input.setText("Happy Birthday");
        text.findViewById(R.id.aeTextConfirm).performClick();
        Intent result = result(text);
        assertEquals("Happy Birthday", result.getStringExtra("ae_text"));
        // No font was picked, so the font extra stays absent.
        assertNull(result.getStringExtra("ae_text_font"));
    }

    @Test
    public void aFontFromTheServerIsChosenForTheTemplateText() throws Exception {
        // The property is set before the screen opens, so its font grid fetches from this server.
        System.setProperty("server.url", ContentServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AETextActivity.start(host, "Happy", 5);
        AETextActivity text = Robolectric.buildActivity(AETextActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        android.widget.GridView grid = text.findViewById(R.id.aeTextFontGrid);
        // The grid fills from the server in the background; up to 500 rounds of settle, at least
        // ten seconds of real sleeping, wait for a second item.
        for (int i = 0; i < 500 && grid.getCount() < 2; i++) {
            settle();
        }
        // Robolectric lays out no grid children by itself; populating them lets getChildAt(1)
        // return a view.
        shadowOf(grid).populateItems();
        // The first tap on an item that is not yet downloaded starts its download; once it is
        // downloaded, the second tap selects it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        for (int i = 0; i < 500 && !text.fontGrid.fontAdapter.getItem(1).isDownloaded(); i++) {
            settle();
        }
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        text.findViewById(R.id.aeTextConfirm).performClick();
        String font = result(text).getStringExtra("ae_text_font");
        // Only lengths are compared: the font file returned must be as long as quick_bold.ttf in
        // the resources.
        assertEquals(new File("src/main/res/font/quick_bold.ttf").length(), new File(font).length());
    }

    /** The views under root with the given id, in layout order. */
    private static List<View> all(View root, int id) {
        // Depth first, a parent before its children; the list is empty when no view has the id.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The music screen as the template preview starts it (menu 1), the server replacement at server.url. */
    private static MoreMusicActivity musicScreen() throws Exception {
        System.setProperty("server.url", ContentServer.start());
        // Every data source the player is given reports a 3000 ms length and no preparation delay,
        // so song previews prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMusicActivity.class).putExtra("menu", 1);
        return Robolectric.buildActivity(MoreMusicActivity.class, intent).setup().get();
    }

    /** The first song row of the online tab, once its list shows. */
    private static View firstSong(MoreMusicActivity music) throws Exception {
        View online = music.findViewById(R.id.moreMusicOnline);
        for (int i = 0; i < 500 && all(online, R.id.song_title).isEmpty(); i++) {
            settle();
        }
        // The title's parent is taken as the row; if no title ever appears, get(0) throws and the
        // test fails.
        return (View) all(online, R.id.song_title).get(0).getParent();
    }

    @Test
    public void aDownloadedOnlineSongIsReturned() throws Exception {
        // Without a feed held by the home screen, the online tab shows the reload button.
        DataMainActivity.storageRoot = null;
        MoreMusicActivity music = musicScreen();
        // No feed yet. Cancel while the reload's fetch is held back: the feed it brings is dropped, the button is back.
        List<Runnable> fetch = new ArrayList<>();
        // Background tasks are queued in the list instead of running, so the fetch is still
        // pending when the progress dialog's cancel is pressed.
        ShadowPausedAsyncTask.overrideExecutor(fetch::add);
        music.findViewById(R.id.reload_online_song).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The held fetch runs only after the cancel; its feed must be dropped, leaving the reload
        // layout shown and no tabs.
        fetch.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, music.findViewById(R.id.reload_layout).getVisibility());
        assertEquals(0, ((TabLayout) music.findViewById(R.id.tabs)).getTabCount());
        // The reload button fetches it from the server.
        ShadowPausedAsyncTask.overrideExecutor(null);
        music.findViewById(R.id.reload_online_song).performClick();
        View row = firstSong(music);
        assertEquals("Soft Piano", ((TextView) row.findViewById(R.id.song_title)).getText().toString());

        row.findViewById(R.id.song_download).performClick();
        View use = row.findViewById(R.id.song_use);
        // The use button appears once the download has finished.
        for (int i = 0; i < 500 && use.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        File song = new File(music.getExternalFilesDir(null), "OnlineMusic/Soft Piano.mp3");
        // The download is stored under OnlineMusic in the app's external files directory, named
        // after the song's title.
        assertTrue(song.length() > 0);

        use.performClick();
        // Choosing the song posts work that must run before confirm, which returns the song's path
        // as extra_music_path.
        shadowOf(Looper.getMainLooper()).idle();
        music.findViewById(R.id.moreMusicConfirm).performClick();
        assertEquals(song.getAbsolutePath(), result(music).getStringExtra("extra_music_path"));
    }

    @Test
    public void aSongMissingOnTheServerShowsTheFailure() throws Exception {
        // The feed the home screen fetched names a song the server does not have.
        DataMainActivity.storageRoot = "{\"Data\": [{\"Index Number\": 1, \"Category\": \"Romantic\", \"Title\": \"Gone\","
                + " \"Audio\": \"http://203.0.113.20:3030/files/music/gone.mp3\"}]}";
        MoreMusicActivity music = musicScreen();
        View row = firstSong(music);
        View download = row.findViewById(R.id.song_download);
        download.performClick();
        // The download button shows again once the download has failed.
        for (int i = 0; i < 500 && download.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(music.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row.findViewById(R.id.song_use).getVisibility());
        // Neither the finished name nor the .part file may remain after the failure.
        assertFalse(new File(music.getExternalFilesDir(null), "OnlineMusic/Gone.mp3").exists());
        assertFalse(new File(music.getExternalFilesDir(null), "OnlineMusic/Gone.mp3.part").exists());
    }
    /** A song feed with one category of the given titles, as the home screen keeps it. */
    private static String feed(String... titles) {
        // Every song gets index 1 and category Romantic, and its audio is named after its
        // position: feed("Soft Piano", "Rock Night") gives 0.mp3 and 1.mp3, with a comma before
        // every entry after the first.
        StringBuilder data = new StringBuilder("{\"Data\": [");
        for (int i = 0; i < titles.length; i++) {
            data.append(i == 0 ? "" : ",").append("{\"Index Number\": 1, \"Category\": \"Romantic\", \"Title\": \"")
                    .append(titles[i]).append("\", \"Audio\": \"http://203.0.113.20:3030/files/music/").append(i).append(".mp3\"}");
        }
        return data.append("]}").toString();
    }

    @Test
    public void theSongSearchNarrowsTheCategoryAndRefusesSpaces() throws Exception {
        DataMainActivity.storageRoot = feed("Soft Piano", "Rock Night");
        MoreMusicActivity music = musicScreen();
        firstSong(music);
        EditText search = (EditText) all(music.findViewById(R.id.moreMusicOnline), R.id.edit_search).get(0);
        // The search ignores case, so "PIANO" keeps only "Soft Piano"; songAdapter is static, so
        // the test reads it without the fragment.
        search.setText("PIANO");
        assertEquals(1, CategorySongsFragment.songAdapter.getItemCount());
        assertEquals("Soft Piano", CategorySongsFragment.songAdapter.list.get(0).title);
        search.setText("jazz");
        assertEquals(0, CategorySongsFragment.songAdapter.getItemCount());
        assertEquals("No data found !!", ShadowToast.getTextOfLatestToast());
        // A search containing a space is refused with a toast instead of narrowing the list.
        search.setText("a b");
        assertEquals("Please enter specific name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFeedWithoutTheFirstCategoryListsTheSongsOfItsOwn() throws Exception {
        // Songs for index 2 only: its tab lists them (not the empty index 1).
        DataMainActivity.storageRoot = "{\"Data\": [{\"Index Number\": 2, \"Category\": \"Happy\", \"Title\": \"Sunny Day\","
                + " \"Audio\": \"http://203.0.113.20:3030/files/music/0.mp3\"}]}";
        MoreMusicActivity music = musicScreen();
        // Only index 2 has songs, so just one tab is made, and it lists them.
        assertEquals(1, ((TabLayout) music.findViewById(R.id.tabs)).getTabCount());
        View row = firstSong(music);
        assertEquals("Sunny Day", ((TextView) row.findViewById(R.id.song_title)).getText().toString());
    }

    @Test
    public void aTappedSongPlaysItsPreviewAndASecondTapStopsIt() throws Exception {
        DataMainActivity.storageRoot = feed("Soft Piano", "Rock Night");
        MoreMusicActivity music = musicScreen();
        View row = firstSong(music);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap prepares the preview and the idle runs the posted start; the media info provider
        // makes it playable at once.
        assertTrue(SongAdapter.mediaPlayer.isPlaying());
        // the fixed address is sent to the server replacement
        String url = System.getProperty("server.url").replaceAll("/+$", "") + "/files/music/0.mp3";
        assertEquals(DataSource.toDataSource(url), shadowOf(SongAdapter.mediaPlayer).getDataSource());
        row.performClick();
        // A second tap on the playing row stops it and clears the static player.
        assertNull(SongAdapter.mediaPlayer);
    }
}
