/*
 * Exercises the video editor's activities under Robolectric with native graphics, driving them
 * through their buttons and by handing each started intent either to the next activity or back as
 * a result. Photos are written as small single-colour PNGs in the app's files folder and wrapped
 * into scenes tagged with MediaTag. paths() reads each scene's first media path, so lists of
 * scenes are compared as lists of file paths. Most flows run in one order: build the activity,
 * idle the main looper so posted work runs, click, then read the next started intent or the result
 * from the shadow. Some tests change AppSession's uiConfig switches or the home screen's
 * editorSettings.
 */
package com.dordavia;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.settle;
import static com.dordavia.Fixtures.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.dordavia.ui.DraggableAddGridView;
import com.alvaza.base.gallery.IImage;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dordavia.demo.VideoEditAloneActivity;
import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;
import com.ixmenex.videomaker.videoeditor.bibu.DialogActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.config.UiConfig;
import app.download.sticker.VideoGridAdapter;
import app.editor.AppSession;
import app.editor.ExportProgressListener;
import app.editor.SdkEntry;
import app.editor.model.MediaEntry;
import app.editor.model.MediaTag;
import app.editor2.PhotoPickerFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

/** The project editor: own photos open in it, its clip list is edited and split, and an export lands in the saved videos or is cancelled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectEditorTest {

    /**
     * Set before each test and used by the file helpers and the connectivity lookups.
     */
    private Application app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the activities never stop to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private String photo(int color) throws Exception {
        // The file is named by the colour value, so asking twice for the same colour rewrites the
        // same file and returns the same path.
        return png(new File(app.getFilesDir(), color + ".png"), color);
    }

    private ArrayList<String> photos() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        // Three different colours give three different files, so the order of the paths shows the
        // order of the scenes.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            photos.add(photo(color));
        }
        return photos;
    }

    /** One scene per path, tagged as the pickers tag their media. */
    private static ArrayList<Scene> scenes(List<String> paths) throws Exception {
        ArrayList<Scene> scenes = new ArrayList<>();
        for (String path : paths) {
            Scene scene = VirtualVideo.createScene();
            // Each scene holds exactly one media item, which is what paths() relies on when it
            // reads index 0.
            scene.addMedia(path).setTag(MediaTag.fromPath(path));
            scenes.add(scene);
        }
        return scenes;
    }

    private static EditPreviewActivity openPreview(ArrayList<Scene> scenes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPreviewActivity.class)
                .putParcelableArrayListExtra("intent_extra_scene", scenes);
        EditPreviewActivity preview = Robolectric.buildActivity(EditPreviewActivity.class, intent).setup().get();
        // Idling lets posted layout work run, so the grid's children exist when tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    private static List<String> paths(List<Scene> scenes) {
        List<String> paths = new ArrayList<>();
        for (Scene scene : scenes) {
            // Only each scene's first media item counts, for example three photo scenes give the
            // three photo paths in order.
            paths.add(scene.getAllMedia().get(0).getMediaPath());
        }
        return paths;
    }

    /** A device photo as the media store lists it. */
    private static IImage image(String path) {
        return new IImage() {
            public long getId() {
                // The id comes from the path's hash, so different paths give different ids unless
                // their hashes collide.
                return path.hashCode();
            }

            public String getDataPath() {
                return path;
            }

            public long getDateTaken() {
                return 0;
            }

            public boolean isValid() {
                return true;
            }
        };
    }

    @Test
    public void ownPhotosOpenTheEditorWhichExportsThem() throws Exception {
        ArrayList<String> photos = photos();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The home activity only records the started intent here. The test then builds the editor
        // itself from that intent.
        SdkEntry.openEditor(home, photos, null, 102);
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // 102 is the request code the editor is opened with, and it must be reported back
        // unchanged.
        assertEquals(102, open.requestCode);

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One scene per photo: three photos give three scenes.
        assertEquals(3, editor.sceneList.size());
        editor.findViewById(R.id.btnEditorPlay).performClick();
        assertTrue(editor.isPreviewPlaying());
        // The second tap toggles playback off again.
        editor.findViewById(R.id.btnEditorPlay).performClick();
        assertEquals(false, editor.isPreviewPlaying());
        // The menu button hides the menu bar, and a second tap shows it again.
        android.view.View menu = editor.findViewById(R.id.rlEditorMenuAndSubLayout);
        editor.findViewById(R.id.btnEditorMenu).performClick();
        assertEquals(android.view.View.GONE, menu.getVisibility());
        editor.findViewById(R.id.btnEditorMenu).performClick();
        assertEquals(android.view.View.VISIBLE, menu.getVisibility());

        editor.findViewById(R.id.btnEditorExport).performClick();
        // Idling runs the queued export work through to the end, after which the output file must
        // hold data.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
        // A finished export starts VideoPreviewActivity from the editor.
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** The editor on photos, as the home screen opens it (SdkEntry.openEditor, request 102). */
    private static VideoEditActivity editor(ArrayList<String> photos) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.openEditor(home, photos, null, 102);
        // The editor is built from the intent the home activity started, just as the system would
        // build it.
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void theClipsButtonOpensTheEditPreviewOnTheScenes() throws Exception {
        ArrayList<String> photos = photos();
        VideoEditActivity editor = editor(photos);
        editor.findViewById(R.id.btnEditorClips).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        // The Clips button starts the edit preview for result with request code 2000.
        assertEquals(2000, preview.requestCode);
        assertEquals(EditPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The scenes are passed to the edit preview in photo order.
        assertEquals(photos, paths(preview.intent.getParcelableArrayListExtra("intent_extra_scene")));
    }

    @Test
    public void theMusicPickerSetsTheMusicAndAMenuCategoryEditsTheWholeProjectWhoseExportBecomesItsClip() throws Exception {
        ArrayList<String> photos = photos();
        // The switch is removed before the editor is built, so the editor's setup already sees it
        // and hides the subtitle button.
        AppSession.getInstance().uiConfig.features.remove(UiConfig.Feature.TITLING);
        VideoEditActivity editor = editor(photos);
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.btnEditorSubtitle).getVisibility());

        editor.findViewById(R.id.btnEditorSound).performClick();
        ShadowActivity.IntentForResult music = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MoreMusicActivity.class.getName(), music.intent.getComponent().getClassName());
        // The editor opens the music screen with "menu" 2, where the music tests use 1.
        assertEquals(2, music.intent.getIntExtra("menu", 0));
        String song = new File(app.getFilesDir(), "song.mp3").getPath();
        // receiveResult delivers the result to the editor as if the music screen had finished. The
        // song file need not exist for the path to be taken.
        shadowOf(editor).receiveResult(music.intent, Activity.RESULT_OK, new Intent().putExtra("extra_music_path", song));
        assertEquals(song, editor.musicPath);

        editor.findViewById(R.id.btnEditorOsd).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(VideoEditActivity.REQUEST_CATEGORY, open.requestCode);
        assertEquals("OSD", open.intent.getStringExtra("edit_classify"));
        // The whole project arrives as a single scene that holds every clip in order.
        Scene project = open.intent.getParcelableExtra("intent_extra_scene");
        List<String> clips = new ArrayList<>();
        for (MediaObject media : project.getAllMedia()) {
            clips.add(media.getMediaPath());
        }
        assertEquals(photos, clips);

        VideoEditAloneActivity alone = Robolectric.buildActivity(VideoEditAloneActivity.class, open.intent).setup().get();
        // firstPrepare turns false once the screen has prepared, which may happen on another
        // thread, hence settle rather than idle.
        settle(() -> !alone.firstPrepare);
        // btnRight finishes the category screen with an intent whose "edit_result" is the exported
        // file's path.
        alone.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exported = shadowOf(alone).getResultIntent();
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, exported);
        // The editor replaces its scenes with one scene holding the exported file, and the chosen
        // music is kept.
        assertEquals(List.of(exported.getStringExtra("edit_result")), paths(editor.sceneList));
        assertEquals(song, editor.musicPath);
    }

    /** The clip list as the editor's Clips button opens it, its second clip selected. */
    private static EditPreviewActivity clips(VideoEditActivity editor) {
        editor.findViewById(R.id.btnEditorClips).performClick();
        // The preview is built from the scenes in the editor's started intent, through
        // openPreview, rather than from the intent itself.
        EditPreviewActivity preview = openPreview(shadowOf(editor).getNextStartedActivityForResult().intent
                .getParcelableArrayListExtra("intent_extra_scene"));
        // Clicking child 1 selects the second clip, which the tool screens then open on.
        preview.gridView.performItemClick(preview.gridView.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /**
     * The clip screen the list just opened for request on its second clip (checked by class and clip)
     * hands the clip back changed by change; returns the list's second clip then.
     */
    private static MediaObject returned(EditPreviewActivity preview, Class<?> screen, int request,
                                        java.util.function.Consumer<MediaObject> change) {
        // Reading the next started intent also removes it, so each call consumes the launch that
        // the last tool click made.
        ShadowActivity.IntentForResult open = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(screen.getName(), open.intent.getComponent().getClassName());
        assertEquals(request, open.requestCode);
        Scene clip = open.intent.getParcelableExtra("intent_extra_scene");
        // The tool screen must receive the selected second clip, matched by its media path.
        assertEquals(paths(preview.sceneList).get(1), paths(List.of(clip)).get(0));
        // The change is applied to the clip object before it is handed back as the tool screen's
        // result.
        change.accept(clip.getAllMedia().get(0));
        shadowOf(preview).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("intent_extra_scene", clip));
        shadowOf(Looper.getMainLooper()).idle();
        // The clip is read again after idling, so the check sees the list's replaced entry and not
        // the object that was passed in.
        return preview.sceneList.get(1).getAllMedia().get(0);
    }

    /** Trim pressed in the clip list and choice tapped in the dialog it opens: the trim screen's intent. */
    private static Intent trimIn(EditPreviewActivity preview, int choice) {
        preview.findViewById(R.id.btnTrim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Trim opens the app's DialogActivity first, with a plain start rather than a start for
        // result.
        Intent ask = shadowOf(preview).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        dialog.findViewById(choice).performClick();
        assertTrue(dialog.isFinishing());
        // The trim intent is only peeked at, so it stays queued for the returned() call that
        // follows.
        return shadowOf(preview).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void theClipListsToolsOpenTheirScreenOnTheSelectedClipWhoseResultReplacesIt() throws Exception {
        VideoEditActivity editor = editor(photos());
        EditPreviewActivity preview = clips(editor);
        preview.findViewById(R.id.btnCrop).performClick();
        assertEquals(90, returned(preview, CropRotateMirrorActivity.class, EditPreviewActivity.REQUEST_CROP, m -> m.setAngle(90)).getAngle());
        preview.findViewById(R.id.btnSpeed).performClick();
        assertEquals(2f, returned(preview, SpeedPreviewActivity.class, EditPreviewActivity.REQUEST_SPEED, m -> m.setSpeed(2f)).getSpeed(), 0.001f);
        preview.findViewById(R.id.btnDuration).performClick();
        assertEquals(5f, returned(preview, ImageDurationActivity.class, EditPreviewActivity.REQUEST_DURATION, m -> m.setTimeRange(0, 5f)).getTrimEnd(), 0.001f);
        preview.findViewById(R.id.btnFilter).performClick();
        assertEquals(2, returned(preview, MediaFilterActivity.class, EditPreviewActivity.REQUEST_FILTER,
                m -> m.getFilterList().add(new VisualFilterConfig(2))).getFilterList().get(0).getId());
        preview.findViewById(R.id.btnToning).performClick();
        // Toning edits the filter added in the filter step just above, so these two steps must
        // stay in this order.
        assertEquals(0.3f, returned(preview, MediaFilterConfigActivity.class, EditPreviewActivity.REQUEST_TONING,
                m -> m.getFilterList().get(0).setSharpen(0.3f)).getFilterList().get(0).getSharpen(), 0.001f);

        // Trim asks its mode in the app's dialog first, which closes: "by time" keeps the clip's
        // length, "free" doesn't.
        assertTrue(trimIn(preview, R.id.btnTrimVideoTime).getBooleanExtra("fixed_length", false));
        // This call consumes the trim intent that the "by time" choice left queued.
        assertEquals(1f, returned(preview, TrimMediaActivity.class, EditPreviewActivity.REQUEST_TRIM, m -> m.setTimeRange(1f, 2f)).getTrimStart(), 0.001f);
        assertFalse(trimIn(preview, R.id.btnTrimVideo).getBooleanExtra("fixed_length", true));

        // With the switches off, the tools are not offered.
        AppSession.getInstance().uiConfig.tools.remove(UiConfig.Tool.TRIM);
        AppSession.getInstance().uiConfig.features.remove(UiConfig.Feature.FILTER);
        EditPreviewActivity without = clips(editor);
        assertEquals(android.view.View.GONE, without.findViewById(R.id.btnTrim).getVisibility());
        assertEquals(android.view.View.GONE, without.findViewById(R.id.btnToning).getVisibility());
    }

    @Test
    public void withTheTextWatermarkSettingTheExportDrawsItsPictureAndRemovesItAfter() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The home screen is built with no active network reported.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        // The finally block turns the option off and reconfigures the editor, so later tests
        // export without a watermark.
        home.editorSettings.watermarkOption = true;
        try {
            // the picker's result stores the settings and opens the editor
            home.albumResultCallback.onResult(home, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", photos()));
            VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Clearing the log first means only this export's lines are searched below.
            ShadowLog.clear();
            editor.findViewById(R.id.btnEditorExport).performClick();
            // The watermark picture already exists right after the click, before the looper runs,
            // and the idle below must delete it.
            String watermark = editor.exporter.watermarkFile;
            Bitmap mark = BitmapFactory.decodeFile(watermark);
            assertTrue(mark.getWidth() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(new File(editor.exporter.outputPath).length() > 0);
            assertFalse(new File(watermark).exists());
            // the renderer got the watermark's picture and the home's song
            List<String> rendered = ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().map(item -> item.msg).collect(Collectors.toList());
            // The renderer logs each object with its path, time range and size. The overlay must
            // carry the decoded picture's width and height.
            assertTrue(rendered.contains("OverlayObject " + watermark + " 0..9000 " + mark.getWidth() + "x" + mark.getHeight()));
            assertTrue(rendered.contains("AudioObject " + home.musicPath + " 0..9000"));
        } finally {
            home.editorSettings.watermarkOption = false;
            // Reconfiguring with the option off restores the settings the other tests expect.
            home.configureEditor();
        }
    }

    @Test
    public void theHomeButtonsPickerReturnsThreePicksThatOpenTheEditor() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        // The home button starts the picker for result with request code 101.
        home.findViewById(R.id.ll_share_apps).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);

        Simple_SelectMediaActivity picker = Robolectric.buildActivity(Simple_SelectMediaActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> photos = photos();
        for (String path : photos) {
            MediaEntry entry = new MediaEntry(image(path));
            entry.checked = true;
            // onItemChecked returns 0 for each accepted pick, and onSelectionChanged then
            // refreshes the picker, once per photo.
            assertEquals(0, picker.onItemChecked(entry));
            picker.onSelectionChanged();
        }
        // The next button returns the picks under "album_result" in the order they were checked.
        picker.nextButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(photos, picked.getStringArrayListExtra("album_result"));

        // Returning the picks to the home activity makes it start the editor with request 102, the
        // photos as scenes in order, and its music path.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(102, edit.requestCode);
        assertEquals(VideoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        ArrayList<Scene> scenes = edit.intent.getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(photos, paths(scenes));
        assertEquals(home.musicPath, edit.intent.getStringExtra("extra_music_path"));
    }

    @Test
    public void theStripsDeleteDropsAPickAndUnchecksItsGridEntry() throws Exception {
        // The picker is built with no intent here, unlike in the flow above.
        Simple_SelectMediaActivity picker = Robolectric.buildActivity(Simple_SelectMediaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo tab's grid (PhotoPickerFragment's adapter) shows two picked photos.
        ArrayList<MediaEntry> entries = new ArrayList<>();
        for (String path : List.of(photo(Color.RED), photo(Color.GREEN))) {
            MediaEntry entry = new MediaEntry(image(path));
            entries.add(entry);
            entry.checked = true;
            assertEquals(0, picker.onItemChecked(entry));
            picker.onSelectionChanged();
        }
        // The photo tab's adapter is a static field, and its items are set directly so the grid
        // holds these two entries.
        VideoGridAdapter page = PhotoPickerFragment.adapter;
        page.setItems(entries);
        android.view.ViewGroup strip = picker.findViewById(R.id.rvPickerSelected);
        // Measuring and laying out the strip makes it create its children. Without this,
        // getChildAt returns null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        // The delete on the strip's second cell drops the green pick.
        strip.getChildAt(1).findViewById(R.id.part_delete).performClick();
        assertEquals(1, picker.selectedAdapter.getItemCount());
        // Position 0 is the camera tile.
        assertTrue(page.getItem(1).checked);
        // The green entry sits at grid position 2 and is now unchecked, while red at position 1
        // stays checked.
        assertFalse(page.getItem(2).checked);
    }

    @Test
    public void thePreviewEditorAddsMovesAndRemovesScenes() throws Exception {
        ArrayList<String> photos = photos();
        EditPreviewActivity preview = openPreview(scenes(photos));

        preview.findViewById(R.id.btnAddMedia).performClick();
        ShadowActivity.IntentForResult add = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Simple_SelectMediaActivity.class.getName(), add.intent.getComponent().getClassName());
        String yellow = photo(Color.YELLOW);
        ArrayList<MediaObject> added = new ArrayList<>();
        added.add(new MediaObject(yellow));
        // The picker's result is delivered as a list of MediaObject under "extra_media_list", and
        // the yellow photo is appended after the existing scenes.
        shadowOf(preview).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_media_list", added));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(photos.get(0), photos.get(1), photos.get(2), yellow), paths(preview.sceneList));

        // Setting the positions directly and calling onDrop moves scene 0 to index 2, so red,
        // green, blue, yellow becomes green, blue, red, yellow.
        preview.gridView.dragPosition = 0;
        preview.gridView.dropPosition = 2;
        preview.gridView.onDrop(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(photos.get(1), photos.get(2), photos.get(0), yellow), paths(preview.sceneList));

        // Selecting child 1 (blue) first is what its delete icon acts on, which leaves green, red,
        // yellow.
        preview.gridView.performItemClick(preview.gridView.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        preview.gridView.getChildAt(1).findViewById(R.id.ivItemDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(photos.get(1), photos.get(0), yellow), paths(preview.sceneList));

        // Confirm returns the edited list with RESULT_OK under the same scene key.
        preview.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<Scene> result = shadowOf(preview).getResultIntent().getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(List.of(photos.get(1), photos.get(0), yellow), paths(result));
    }

    @Test
    public void aLongPressedSceneDraggedOverTheNextLandsAfterIt() throws Exception {
        ArrayList<String> photos = photos();
        EditPreviewActivity preview = openPreview(scenes(photos));
        DraggableAddGridView grid = preview.gridView;
        android.view.View first = grid.getChildAt(0);
        // The touch starts at the centre of the first cell.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(grid, android.view.MotionEvent.ACTION_DOWN, x, y);
        // A second of looper time lets the long press fire, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A small move after the long press begins the drag, and 100 ms more lets the strip lay
        // itself out again.
        touch(grid, android.view.MotionEvent.ACTION_MOVE, x + 25, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the finger goes on to the right edge of the next scene, where the strip now shows it
        float over = grid.getChildAt(1).getRight();
        touch(grid, android.view.MotionEvent.ACTION_MOVE, over, y);
        // Lifting the finger over the second cell drops the first scene after it: red, green, blue
        // becomes green, red, blue.
        touch(grid, android.view.MotionEvent.ACTION_UP, over, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(photos.get(1), photos.get(0), photos.get(2)), paths(preview.sceneList));
    }

    private static void touch(android.view.View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state 0 means no keys are held.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aTextPictureJoinsTheClipsAndBackAsksBeforeDroppingTheChange() throws Exception {
        // Nothing changed: back returns at once.
        EditPreviewActivity untouched = openPreview(scenes(photos()));
        untouched.findViewById(R.id.btnBack).performClick();
        // With no change, back finishes the screen with RESULT_CANCELED and shows no dialog.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(untouched).getResultCode());
        assertTrue(untouched.isFinishing());

        ArrayList<String> photos = photos();
        EditPreviewActivity preview = openPreview(scenes(photos));
        preview.findViewById(R.id.btnAddText).performClick();
        ShadowActivity.IntentForResult add = shadowOf(preview).getNextStartedActivityForResult();
        // The text-picture screen is started for result with request code 10.
        assertEquals(10, add.requestCode);
        assertEquals(ExtPhotoActivity.class.getName(), add.intent.getComponent().getClassName());
        ExtPhotoActivity text = Robolectric.buildActivity(ExtPhotoActivity.class, add.intent).setup().get();
        // A second of looper time lets the text screen finish its delayed setup before the text is
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.editPic.setText("The end");
        text.findViewById(R.id.btnRight).performClick();
        Intent written = shadowOf(text).getResultIntent();
        // The written picture's path is the first MediaObject of the returned "extra_media_list".
        String picture = ((MediaObject) written.getParcelableArrayListExtra("extra_media_list").get(0)).getMediaPath();
        shadowOf(preview).receiveResult(add.intent, Activity.RESULT_OK, written);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(photos.get(0), photos.get(1), photos.get(2), picture), paths(preview.sceneList));

        preview.findViewById(R.id.btnBack).performClick();
        // With the added picture, back keeps the screen open and shows the discard question
        // instead.
        assertFalse(preview.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(preview.getString(R.string.edit_discard_ask), shadowOf(ask).getMessage().toString());
        // The positive button discards the change, and the screen then finishes as cancelled.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aSplitAtTheMiddleGivesTwoClipsThatAddUp() throws Exception {
        // The registered 4000 ms duration gives the scene its 4-second length.
        String video = video(new File(app.getFilesDir(), "clip.mp4"), 4000);
        EditPreviewActivity preview = openPreview(scenes(List.of(video)));
        float whole = preview.sceneList.get(0).getDuration();
        assertEquals(4f, whole, 0.001f);

        preview.findViewById(R.id.btnSplit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to half the thumbnail strip's width puts the split point at the middle.
        // prepare_split marks it and ivSure applies the split.
        preview.splitPanel.scrollView.scrollTo(preview.splitPanel.thumbnailView.size[0] / 2, 0);
        preview.findViewById(R.id.prepare_split).performClick();
        preview.findViewById(R.id.ivSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, preview.sceneList.size());
        float first = preview.sceneList.get(0).getDuration();
        float second = preview.sceneList.get(1).getDuration();
        // The first half may be off by up to 0.05 s, which allows for the pixel scroll position,
        // but the two parts must sum to the whole within 0.01 s.
        assertEquals(whole / 2, first, 0.05f);
        assertEquals(whole, first + second, 0.01f);
    }

    @Test
    public void aCancelledExportLeavesNoFile() throws Exception {
        VideoEditActivity editor = editor(photos());

        editor.findViewById(R.id.btnEditorExport).performClick();
        ExportProgressListener export = (ExportProgressListener) editor.exporter.exportListener;
        // Tasks run one at a time until the progress dialog appears, for at most 20 tasks, because
        // a full idle could run the export to its end before it can be cancelled.
        for (int i = 0; i < 20 && export.progressDialog == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Cancel opens an exit question, and its positive button confirms that the export should
        // stop.
        export.progressDialog.cancelButton.performClick();
        ((AlertDialog) export.exitDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(export.cancelled);
        // A cancelled export leaves no output file, starts no preview screen, and keeps the editor
        // open.
        assertFalse(new File(editor.exporter.outputPath).exists());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aGapsTransitionGoesToEveryGapAndResetClearsThem() throws Exception {
        EditPreviewActivity preview = openPreview(scenes(photos()));
        // Child itemCount + 1 opens the transition panel for the gap stored on scene 1, as the
        // checks below show, and child itemCount is the gap on scene 0.
        preview.gridView.performItemClick(preview.gridView.getChildAt(preview.gridView.itemCount + 1));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View panel = preview.transitionPanel.rootView;
        android.view.ViewGroup items = panel.findViewById(R.id.llTransitionItems);
        // Item 1 of the panel is the "Fade" transition, and it goes only to the chosen gap.
        items.getChildAt(1).performClick();
        assertNull(preview.sceneList.get(0).getTransition());
        assertEquals("Fade", preview.sceneList.get(1).getTransition().getTitle());
        // Apply-all copies the chosen transition to every gap.
        panel.findViewById(R.id.btnTransitionApplyAll).performClick();
        assertEquals("Fade", preview.sceneList.get(0).getTransition().getTitle());
        // Reset clears every gap's transition.
        panel.findViewById(R.id.btnTransitionReset).performClick();
        assertNull(preview.sceneList.get(0).getTransition());
        assertNull(preview.sceneList.get(1).getTransition());

        shadowOf(Looper.getMainLooper()).idle();
        preview.gridView.performItemClick(preview.gridView.getChildAt(preview.gridView.itemCount));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) preview.transitionPanel.rootView.findViewById(R.id.llTransitionItems)).getChildAt(3).performClick();
        android.widget.SeekBar bar = preview.transitionPanel.rootView.findViewById(R.id.sbTransitionDuration);
        // Moving the bar to its maximum and then stopping the touch sets the duration, which is 2
        // s at the maximum.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax(), true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        preview.findViewById(R.id.btnConfirm).performClick();
        ArrayList<Scene> result = shadowOf(preview).getResultIntent().getParcelableArrayListExtra("intent_extra_scene");
        assertEquals("Zoom", result.get(0).getTransition().getTitle());
        assertEquals(2f, result.get(0).getTransition().getDuration(), 0.001f);
        // Scene 1 keeps no transition, since apply-all was not used this time.
        assertNull(result.get(1).getTransition());
    }

    @Test
    public void theStripsAddCellOpensThePickerForTheRoomLeftAndItsSortButtonTheSortScreen() throws Exception {
        ArrayList<String> photos = photos();
        EditPreviewActivity preview = openPreview(scenes(photos));
        DraggableAddGridView grid = preview.gridView;
        DraggableAddGridView.AddItemView sort = (DraggableAddGridView.AddItemView) grid.getChildAt(grid.getChildCount() - 1);
        // The strip's last child is the add cell of type 2, the sort cell.
        assertEquals(2, sort.type);
        preview.sortChanged = true;
        sort.itemView.performClick();
        // Opening the sort screen resets the sortChanged flag.
        assertFalse(preview.sortChanged);
        ShadowActivity.IntentForResult sorting = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(SortMediaActivity.class.getName(), sorting.intent.getComponent().getClassName());
        assertEquals(EditPreviewActivity.REQUEST_SORT, sorting.requestCode);
        assertEquals(photos, paths(sorting.intent.getParcelableArrayListExtra("intent_extra_scene")));

        // Nothing in the strip's layout makes the type 1 add cell: it is built as the strip builds its cells.
        DraggableAddGridView.AddItemView add = grid.new AddItemView(preview,
                android.view.LayoutInflater.from(preview).inflate(R.layout.item_add_view, null), 1);
        add.itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Simple_SelectMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(10, pick.requestCode);
        // With 3 scenes out of the 25 the toast names, the picker may return at most 22 more, and
        // in append mode.
        assertEquals(22, pick.intent.getIntExtra("param_limit_max", -1));
        assertTrue(pick.intent.getBooleanExtra("append_mode", false));

        // Adding 22 copies fills the list to 25 scenes, so there is no room left.
        preview.sceneList.addAll(scenes(java.util.Collections.nCopies(22, photos.get(0))));
        add.itemView.performClick();
        assertNull(shadowOf(preview).getNextStartedActivityForResult());
        // With no room, no picker starts and a toast names the 25-scene limit.
        assertEquals(preview.getString(R.string.media_un_exceed_num, 25), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSplitTimelineTellsItsObserversScrollStartScrollAndEnd() throws Exception {
        EditPreviewActivity preview = openPreview(scenes(photos()));
        preview.findViewById(R.id.btnSplit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView timeline = preview.splitPanel.scrollView;
        List<String> events = new ArrayList<>();
        // The observer records each callback with its scrollX, so the order of the events can be
        // compared.
        timeline.listeners.add(new app.editor.timeline.scroll.ScrollObserver() {
            public void onScroll(android.view.View view, int scrollX, int scrollY, boolean userScrolling) {
                events.add("scroll " + scrollX);
            }

            public void onScrollStart(android.view.View view, int scrollX, int scrollY, boolean userScrolling) {
                events.add("start " + scrollX);
            }

            public void onScrollEnd(android.view.View view, int scrollX, int scrollY, boolean userScrolling) {
                events.add("end " + scrollX);
            }
        });
        // Down and up at the same point, 10 ms apart, make a tap with no movement.
        timeline.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 5, 0));
        timeline.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 50, 5, 0));
        timeline.scrollToPosition(30, false);
        // computeScroll after each scrollToPosition delivers the new position. By the end only the
        // start at 0 and one scroll at 60 have been recorded.
        timeline.computeScroll();
        timeline.scrollToPosition(60, false);
        timeline.computeScroll();
        assertEquals(List.of("start 0", "scroll 60"), events);
        // The end event is delayed: after 399 ms of looper time none has arrived, and 2 ms more
        // brings "end 60".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(399));
        assertEquals(2, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2));
        assertEquals(List.of("start 0", "scroll 60", "end 60"), events);
    }
}
