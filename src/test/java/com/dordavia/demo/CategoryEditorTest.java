/*
 * Robolectric tests that drive the one-category edit screen through each of its panels: subtitles,
 * stickers, effects, filters, mosaic regions, graffiti and collage, each on a scene holding a
 * single media. Every test gets its screen from open(), which puts the scene and the category key
 * into the intent and waits until the screen's first prepare is done. Panels that load lists over
 * the network have their uiConfig URL pointed at the local ContentServer before the screen opens,
 * and @After clears those URLs again. Input is simulated with performClick and with synthetic
 * MotionEvents from touch, drag and stroke. Posted main-looper work is flushed with idle or
 * idleFor before results are read. Assertions read the shared TimelineData.instance, the screen's
 * fields and, after an export, the output file or the caption pictures logged under the
 * EnhanceVideoEditor tag.
 */
package com.dordavia.demo;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.video;
import static com.dordavia.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.SelectMediaActivity2;
import com.dordavia.ui.CheckSimpleView;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.ui.VideoThumbNailView2;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.AppSession;
import app.dialog.ui.SubtitleOverlayView;
import app.dialog.ui.TimelineItemView;
import app.dialog.ui.TimelineView;
import app.editor.TimelineData;
import app.editor.data.FilterDbHelper;
import app.editor.effect.EffectEditor;
import app.editor.fragment.EffectFragment;
import app.editor.manager.StickerManager;
import app.editor.model.CaptionHolder;
import app.editor.model.ClipItem2;
import app.editor.model.ClipItem3;
import app.editor.model.EffectSegment;
import app.editor.model.FilterItem2;
import app.editor.model.MediaClip;
import app.editor.model.Timeline;
import app.editor.util.image.ImageLoaderManager;
import app.editor.util.CollageDrawer;
import app.editor2.AudioTrackFragment;
import app.editor2.CaptionEditor;
import app.editor2.EditorPanel;
import app.editor2.GraffitiFragment;
import app.editor2.MediaGridFragment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import server.ContentServer;

/** The one-category editor: subtitles, stickers, effects, filters, mosaic and graffiti on a photo of ours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryEditorTest {

    /**
     * The Robolectric application, used for intents, the files directory and permission grants.
     */
    private Application app;
    /**
     * Path of the yellow PNG written before each test. It is the default media of every scene and
     * is also reused as a sticker picture and as the collage pick.
     */
    private String photo;

    /**
     * Runs before every test, so each one starts with the storage permissions granted and a
     * freshly written photo.
     */
    @Before
    public void photoScene() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions on the shadow application, so permission checks the
        // screen makes pass under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Fixtures.png writes a solid yellow image at the given file, and its result is kept as
        // the photo's path string.
        photo = png(new File(app.getFilesDir(), "photo.png"), Color.YELLOW);
    }

    /** The editor for one category on the photo scene, once its first prepare has mounted the panel. */
    private VideoEditAloneActivity open(String category) throws Exception {
        // Every single-media test that doesn't need a video goes through here with the yellow
        // photo.
        return open(category, photo);
    }

    /** The editor for one category on a scene of the given media. */
    private VideoEditAloneActivity open(String category, String media) throws Exception {
        // A fresh scene per call, so no media from an earlier test is carried over into this one.
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        // "edit_classify" picks which panel the screen mounts, and "intent_extra_scene" carries
        // the scene it edits.
        Intent intent = new Intent(app, VideoEditAloneActivity.class)
                .putExtra("edit_classify", category).putExtra("intent_extra_scene", scene);
        // setup() runs the activity through create, start, resume and visible, so the panel's
        // views exist when this returns.
        VideoEditAloneActivity editor = Robolectric.buildActivity(VideoEditAloneActivity.class, intent).setup().get();
        // Waits until the screen's first prepare has finished. Tests that read positions or
        // durations before that would see an unprepared player.
        settle(() -> !editor.firstPrepare);
        // Fails here if settle gave up before the condition held, instead of letting a later
        // assertion fail for a less clear reason.
        assertFalse(editor.firstPrepare);
        return editor;
    }

    /** The effect editor, its list loaded from our server: revoke, eraser, then the server's two effects. */
    private VideoEditAloneActivity openEffects() throws Exception {
        // Must be set before open(): the effect panel loads its list while it mounts.
        // ContentServer.start() gives the base URL that "resource/" is appended to.
        AppSession.getInstance().uiConfig.effectDataUrl = ContentServer.start() + "resource/";
        VideoEditAloneActivity editor = open("Effect");
        // Four rows means the server's list has arrived. The effect tests rely on this order: row
        // 0 revoke, row 1 eraser, rows 2 and 3 the server's effects.
        settle(() -> ((EffectFragment) editor.effectFragment).list.getChildCount() == 4);
        return editor;
    }

    /** The subtitle panel with "hi" typed and added at the current position. */
    private static CaptionEditor captionHi(VideoEditAloneActivity editor) {
        // The screen's field has a more general type, so it is cast to reach the panel's text box
        // and buttons.
        CaptionEditor panel = (CaptionEditor) editor.captionEditor;
        panel.editText.setText("hi");
        // The caption is added at the screen's current playback position. Tests seek first when
        // they need a start other than zero.
        panel.addButton.performClick();
        return panel;
    }

    /**
     * Resets the shared AppSession after every test, so a later test of the same category does not
     * load from a server that has been stopped.
     */
    @After
    public void stopServer() {
        AppSession.getInstance().uiConfig.stickerDataUrl = null;
        AppSession.getInstance().uiConfig.subtitleUrl = null;
        AppSession.getInstance().uiConfig.fontUrl = null;
        AppSession.getInstance().uiConfig.effectDataUrl = null;
        AppSession.getInstance().uiConfig.filterUrl = null;
        // Stopped whether or not this test started it.
        ContentServer.stop();
    }

    @Test
    public void aTypedSubtitleCoversItsRangeAndIsExported() throws Exception {
        // The seek to 1000 ms gives the caption a one-second start to check after the export.
        VideoEditAloneActivity editor = open("Subtitle");
        editor.seekTo(1000);
        captionHi(editor);
        // Adding creates exactly one caption item in the shared timeline data.
        assertEquals(1, TimelineData.instance.captionItems.size());

        // The top bar's right button is "done", which starts the export.
        editor.findViewById(R.id.btnRight).performClick();
        // The export runs on posted work, so the looper is drained before the output file is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A non-empty output file is the sign that the export produced something.
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
        // What the export took: the caption over 1 s .. the end.
        CaptionObject caption = TimelineData.instance.getCaptionObjects().get(0);
        assertEquals("hi", caption.getText());
        // Times are in seconds. The 1000 ms seek gives a start of 1f, and the end follows the
        // scene: a 3000 ms duration would give an end of 3f.
        assertEquals(1f, caption.getTimelineStart(), 0.01f);
        assertEquals(editor.getDuration() / 1000f, caption.getTimelineEnd(), 0.01f);
    }

    /** The subtitle panel with a plain "hi" added and a second "hi", the current caption, after it. */
    private CaptionEditor twoCaptionsHi() throws Exception {
        // Each call opens a new screen, so the caption list starts empty here.
        VideoEditAloneActivity editor = open("Subtitle");
        captionHi(editor);
        // The second caption is added last and so is the panel's current caption. Tests style it
        // and compare its picture against the first, plain one.
        return captionHi(editor);
    }

    /**
     * Exports with the top bar's right button; the second caption's picture the renderer was
     * handed, which differs from the plain first one's.
     */
    private static Bitmap exportedSecondCaption(CaptionEditor panel) {
        // Clears earlier log lines, so only this export's picture paths are read.
        ShadowLog.clear();
        // Uses the panel's activity, so the helper needs nothing but the panel.
        panel.getActivity().findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each log line's second space-separated word is taken as a file path. Only paths
        // containing "caption_" are kept, and they are decoded in log order, so index 0 is the
        // first caption's picture and index 1 the second's.
        List<Bitmap> pictures = ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().map(line -> line.msg.split(" ")[1])
                .filter(path -> path.contains("caption_")).map(BitmapFactory::decodeFile).collect(Collectors.toList());
        // Needs at least two pictures, or get(1) throws. Their difference shows the second
        // caption's styling reached what the renderer was handed.
        assertFalse(pictures.get(0).sameAs(pictures.get(1)));
        return pictures.get(1);
    }

    @Test
    public void aStylesFontAndTheStrengthBarsOutlineAreDrawnInTheCaptionsPicture() throws Exception {
        // Must be set before the screen opens, so the style list loads from the local server.
        AppSession.getInstance().uiConfig.subtitleUrl = ContentServer.start() + "resource/";
        CaptionEditor panel = twoCaptionsHi();
        // The style rows arrive asynchronously. Without this wait, getChildAt(0) below would be
        // null.
        settle(() -> panel.recyclerView.getChildCount() > 0);
        assertEquals(View.VISIBLE, panel.thumbnailParent.getVisibility());
        // A tap on the style downloads it; once unpacked its font goes on the caption.
        panel.recyclerView.getChildAt(0).findViewById(com.bumptech.glide.R.id.icon).performClick();
        CaptionHolder holder = (CaptionHolder) panel.currentCaption;
        // The download and unpack happen off the test thread. The font path is set only once
        // unpacking is done.
        settle(() -> holder.fontPath != null);
        assertEquals(201, holder.templateId);
        // The font must actually exist on disk, not just be named, for the export to draw with it.
        assertTrue(holder.fontPath.endsWith("quick_bold.ttf") && new File(holder.fontPath).isFile());
        // Progress 35 is applied only when "next" is pressed. Another test traces it to a ratio of
        // 0.35 and an outline width of 3.5.
        panel.strengthBar.setProgress(35);
        panel.rootView.findViewById(R.id.btnStrengthNext).performClick();
        // Asserts that the styled caption's picture differs from the plain one, and returns it for
        // the pixel scan.
        Bitmap styled = exportedSecondCaption(panel);
        // One ARGB int per pixel, read row by row with a stride equal to the width.
        int[] pixels = new int[styled.getWidth() * styled.getHeight()];
        styled.getPixels(pixels, 0, styled.getWidth(), 0, 0, styled.getWidth(), styled.getHeight());
        // The outline's colour shows: black, opaque (no stroke colour or alpha was set).
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.BLACK));
    }

    @Test
    public void aFontPickedInThePanelsFontListGoesOnTheCurrentCaptionAndItsPicture() throws Exception {
        // The font list is loaded from the local server when the font button opens it.
        AppSession.getInstance().uiConfig.fontUrl = ContentServer.start() + "resource/";
        CaptionEditor panel = twoCaptionsHi();
        GridView grid = panel.rootView.findViewById(R.id.gvCaptionFont);
        // The font button shows the grid of fonts.
        panel.rootView.findViewById(R.id.btnCaptionFont).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // More than one entry means the server's font has joined the list at index 1.
        settle(() -> grid.getCount() > 1);
        // Makes the shadow grid create its child views, which getChildAt needs under Robolectric.
        shadowOf(grid).populateItems();
        // The first tap downloads the server's font, the second picks it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Waits on the adapter's download flag, not on a fixed time, before the second tap picks
        // the font.
        settle(() -> panel.fontList.fontAdapter.getItem(1).isDownloaded());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Lets the pick reach the caption before its font file is read.
        shadowOf(Looper.getMainLooper()).idle();
        String font = ((CaptionHolder) panel.currentCaption).caption.getFontFile();
        // The picked font must have the same byte length as the project's quick_bold.ttf.
        assertEquals(new File("src/main/res/font/quick_bold.ttf").length(), new File(font).length());
        // Exports and asserts the second caption's picture differs from the first's.
        exportedSecondCaption(panel);
    }

    @Test
    public void aStickerDownloadedFromTheServerIsPlaced() throws Exception {
        AppSession.getInstance().uiConfig.stickerDataUrl = ContentServer.start() + "resource/";
        VideoEditAloneActivity editor = open("Sticker");
        // The panel root's second child is the sticker list, and its first child holds the top
        // row.
        RecyclerView list = (RecyclerView) ((ViewGroup) editor.editorPanel.rootView).getChildAt(1);
        // The rows come from the server, so the test waits for at least one.
        settle(() -> list.getChildCount() > 0);
        // Taken before the tap: its downloaded and folderPath fields are what the download fills
        // in.
        Timeline star = editor.editorPanel.adapter.getItem(0);
        // A tap on the row downloads the sticker; once unpacked it is placed at the current position.
        list.getChildAt(0).findViewById(com.bumptech.glide.R.id.icon).performClick();
        // Both conditions are needed. Download alone doesn't mean placed, and placement happens
        // only after unpacking.
        settle(() -> star.downloaded && !TimelineData.instance.clipItems.isEmpty());

        assertTrue(star.folderPath.endsWith("star"));
        File picture = new File(star.folderPath, "star.png");
        assertEquals(1, TimelineData.instance.clipItems.size());
        // The placed clip's first subtitle object points at the unpacked star.png in the sticker's
        // folder.
        assertEquals(picture.getPath(), TimelineData.instance.clipItems.get(0).subtitleObjects.get(0).getPath());
        // The add button ends it.
        assertTrue(editor.editorPanel.inAddMode);
        editor.editorPanel.addButton.performClick();
        assertFalse(editor.editorPanel.inAddMode);
    }

    @Test
    public void theStickerListHoldsCoverLoadsWhileItIsDragged() throws Exception {
        // No server URL is set here; the list's touch handling alone is under test.
        RecyclerView list = (RecyclerView) ((ViewGroup) open("Sticker").editorPanel.rootView).getChildAt(1);
        // The shared image loader's engine. Its paused flag is an atomic boolean read with get().
        ImageLoaderManager.Engine loads = ImageLoaderManager.getInstance().engine;
        touch(list, MotionEvent.ACTION_DOWN, 0);
        // A move of half the list's width counts as a drag, which pauses cover loading.
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 2f);
        assertTrue(loads.paused.get());
        // Let go, the waiting loads go on.
        touch(list, MotionEvent.ACTION_UP, list.getWidth() / 2f);
        assertFalse(loads.paused.get());
        // The sticker button hides the list.
        ((ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0)).getChildAt(1).performClick();
        // GONE, not INVISIBLE, so the list takes no space once hidden.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aPlacedStickerPickedInTheListIsEditedAsACopyAndResetTakesItOff() throws Exception {
        VideoEditAloneActivity editor = open("Sticker");
        EditorPanel panel = editor.editorPanel;
        // Our photo placed from 1 s by the panel's own placing call (the download path is tested above).
        ClipItem3 placed = panel.addSticker(photo, new RectF(.35f, .35f, .65f, .65f), 1000, editor.getDuration());
        // Playback is started so the tap's pause can be seen.
        editor.start();
        // A tap on its bar on the line picks it.
        shadowOf(Looper.getMainLooper()).idle();
        float x = panel.thumbLine.find(0).rect.centerX();
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at y 5 inside the line is what picks the bar under x.
        panel.thumbLine.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertFalse(editor.isPlaying());
        // The pick seeks one millisecond past the sticker's 1000 ms start, giving 1001, and the
        // shared current time follows.
        assertEquals(1001, editor.getCurrentPosition());
        assertEquals(1001, TimelineData.instance.currentTime);
        // The pick is edited as a copy of the placed sticker.
        ClipItem3 picked = (ClipItem3) panel.selectedItem;
        // The panel edits a separate object, the one held as both selected and current, so the
        // placed sticker stays unchanged until the edit is kept.
        assertTrue(picked != placed && picked == panel.currentItem);
        assertEquals(placed.start, picked.start);
        // Compared with equals: the copy carries equal subtitle objects.
        assertEquals(placed.subtitleObjects, picked.subtitleObjects);

        // Reset asks; "sure" goes back to the stickers there were on entry: none.
        ((ViewGroup) ((ViewGroup) panel.rootView).getChildAt(0)).getChildAt(2).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's action runs as posted work, so the looper is drained before the lists are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Entry had no stickers, so reset empties both the timeline data and the thumb line.
        assertTrue(TimelineData.instance.clipItems.isEmpty());
        assertTrue(panel.thumbLine.items.isEmpty());
        assertEquals(1, editor.modifyState);
        // The positive button closes the dialog as well as resetting.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTapOnAPlacedStickerOverThePreviewSelectsItsBarUnlessOneIsEdited() throws Exception {
        VideoEditAloneActivity editor = open("Sticker");
        EditorPanel panel = editor.editorPanel;
        // Two stickers in opposite corners, starting at 1 s and 2 s. Their preview views are added
        // to the container in this order.
        panel.addSticker(photo, new RectF(.1f, .1f, .3f, .3f), 1000, editor.getDuration());
        panel.addSticker(photo, new RectF(.6f, .6f, .9f, .9f), 2000, editor.getDuration());
        editor.start();
        ((TimelineView) panel.container.getChildAt(0)).performClick();
        assertFalse(editor.isPlaying());
        assertEquals(0, panel.thumbLine.selectedId);
        assertEquals(1000, editor.getCurrentPosition());
        // While a sticker is edited (its action row shown) a tap does nothing.
        panel.updateControls(true);
        ((TimelineView) panel.container.getChildAt(1)).performClick();
        // The second sticker's tap is ignored, so bar 0 stays selected.
        assertEquals(0, panel.thumbLine.selectedId);
    }

    @Test
    public void aPickedTextStickerTakesTheTypedTextOnDone() throws Exception {
        VideoEditAloneActivity editor = open("Sticker");
        EditorPanel panel = editor.editorPanel;
        // A text sticker style, as its download leaves it; placed by the panel's own placing call and ended.
        File folder = new File(app.getFilesDir(), "label");
        folder.mkdirs();
        png(new File(folder, "label.png"), Color.RED);
        Timeline style = new Timeline();
        style.id = 77;
        style.editable = true;
        style.folderPath = folder.getPath();
        // Registered with the manager, where the panel can find the style.
        StickerManager.getInstance().addItem(style);
        // Placed by the panel's own call, then ended with the add button like a downloaded
        // sticker.
        panel.placeSticker(style);
        panel.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Taps the new bar's centre to pick the sticker for editing.
        panel.thumbLine.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, panel.thumbLine.find(0).rect.centerX(), 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Its text is asked for, then done keeps it.
        ((ViewGroup) panel.actionLayout).getChildAt(0).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("sale");
        // The dialog's OK only hands the text to the edit. The done press below is what writes it
        // into the placed item.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel.confirmButton.performClick();
        assertEquals(1, TimelineData.instance.clipItems.size());
        assertEquals("sale", TimelineData.instance.clipItems.get(0).content);
        // A width above zero shows the bounds were worked out for the typed text.
        assertTrue(TimelineData.instance.clipItems.get(0).bounds.width() > 0);
        // Done also hides the action row.
        assertEquals(View.GONE, panel.actionLayout.getVisibility());
    }

    @Test
    public void aTappedEffectRunsToTheEndAndRevokeTakesItOff() throws Exception {
        VideoEditAloneActivity editor = openEffects();
        EffectFragment panel = (EffectFragment) editor.effectFragment;
        // Seeking first makes the tapped effect start at 1 s.
        editor.seekTo(1000);
        // Row 2 is the first effect from the server.
        panel.list.getChildAt(2).findViewById(R.id.ivItemImage).performClick();
        // Waits, since the tap may need to download the effect before it is added.
        settle(() -> !editor.effects.isEmpty());
        assertEquals(1, editor.effects.size());
        EffectInfo effect = editor.effects.get(0);
        assertEquals(201, effect.getFilterId());
        // Seconds again: the 1000 ms seek gives 1f, and the effect runs to the scene's end.
        assertEquals(1f, effect.getStartTime(), 0.001f);
        assertEquals(editor.getDuration() / 1000f, effect.getEndTime(), 0.001f);
        // Row 0 is revoke, which takes the effect off again.
        panel.list.getChildAt(0).findViewById(R.id.ivItemImage).performClick();
        assertTrue(editor.effects.isEmpty());
    }

    @Test
    public void aTapOnTheEffectStripSeeksAndADraggedRangeSeeksToItsStartOnRelease() throws Exception {
        // Opens without a server, since only the strip's touch handling is tested.
        VideoEditAloneActivity editor = open("Effect");
        VideoThumbNailView2 strip = ((EffectFragment) editor.effectFragment).editorHost.editor.thumbNailView;
        // The strip's width in pixels, used to turn x positions into times.
        int w = strip.getWidth();
        // two pixels of time: the strip works in whole pixels
        float px = 2 * strip.duration / w;
        // A tap on the strip seeks the video there (the middle).
        touch(strip, MotionEvent.ACTION_DOWN, w / 2f);
        touch(strip, MotionEvent.ACTION_UP, w / 2f);
        // The tap at half the width seeks to half the duration in milliseconds: a 5 s strip gives
        // 2500 ms, within 1 ms.
        assertEquals(strip.duration * 500, editor.getCurrentPosition(), 1);

        // No screen here places a time effect, so one is put on the strip as such a screen would: a
        // fifth of the strip, which its handle carries to centre on the finger.
        app.editor.model.EffectInfo effect = strip.effect;
        effect.type = EffectType.SLOW;
        strip.showEffect = true;
        // The effect covers the first fifth of the strip, in seconds.
        strip.setEffectRange(0f, strip.duration / 5);
        // The press lands on the effect handle's centre, so the move below drags the whole range.
        touch(strip, MotionEvent.ACTION_DOWN, strip.effectHandleRect.centerX());
        touch(strip, MotionEvent.ACTION_MOVE, w * 0.7f);
        // Centred on the finger at 0.7 of the width, the fifth-long range becomes 0.6 to 0.8 of
        // the duration: 3 s to 4 s on a 5 s strip.
        touch(strip, MotionEvent.ACTION_UP, w * 0.7f);
        assertEquals(0.6f * strip.duration, effect.start, px);
        assertEquals(0.8f * strip.duration, effect.end, px);
        // The release seeks to the new start, rounded to milliseconds.
        assertEquals(Math.round(effect.start * 1000), editor.getCurrentPosition(), 1);

        // A reverse effect has a handle at each end: the left one moves the start only.
        effect.type = EffectType.REVERSE;
        // A reverse effect from 1 s to 2 s, with a handle at each end.
        strip.setEffectRange(1f, 2f);
        touch(strip, MotionEvent.ACTION_DOWN, strip.leftHandleRect.centerX());
        // The left handle moved to a tenth of the width sets the start to 0.1 of the duration, and
        // the end stays at 2 s.
        touch(strip, MotionEvent.ACTION_MOVE, w / 10f);
        touch(strip, MotionEvent.ACTION_UP, w / 10f);
        assertEquals(0.1f * strip.duration, effect.start, px);
        assertEquals(2f, effect.end, px);
        assertEquals(Math.round(effect.start * 1000), editor.getCurrentPosition(), 1);
    }

    /**
     * One synthetic event at x and at the view's vertical middle. Its down and event times are the
     * same moment and it has no modifier keys.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void holdingTheEraserWhilePlayingCutsTheSegmentItPassesOver() throws Exception {
        // The server's effects make row 1 the eraser.
        VideoEditAloneActivity editor = openEffects();
        EffectFragment panel = (EffectFragment) editor.effectFragment;
        // The live list the editor draws, so the eraser's changes show up here.
        List<EffectSegment> segments = panel.editorHost.editor.segments;
        float end = editor.getDuration() / 1000f;
        // One red segment covering the whole scene, for the eraser to cut.
        segments.add(new EffectSegment(201, 0f, end, Color.RED));
        // played to 1 s, so the strip's cursor is there
        EffectEditor.startPlay(panel.editorHost.editor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Pausing keeps the cursor at 1 s until the long press restarts playback.
        panel.editorHost.editor.pause();
        View eraser = panel.list.getChildAt(1).findViewById(R.id.ivItemImage);
        long now = SystemClock.uptimeMillis();
        // Pressed inside the eraser icon at (5, 5).
        eraser.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the long press starts the playback, which runs for about a second before the release
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1000));
        // Same down time as the press, so the release ends the same gesture.
        eraser.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The erased stretch splits the one segment in two: from 0 to about 1 s, and from past 1.5
        // s to the end.
        assertEquals(2, segments.size());
        assertEquals(0f, segments.get(0).start, 0.001f);
        // the cursor stands where the last position report put it, within a report of the second
        assertEquals(1f, segments.get(0).end, 0.05f);
        // Only a lower bound is checked, since the release point depends on the position reports.
        assertTrue(segments.get(1).start > 1.5f);
        assertEquals(end, segments.get(1).end, 0.001f);
    }

    @Test
    public void holdingAnEffectWhilePlayingPaintsItFromThePressToTheRelease() throws Exception {
        VideoEditAloneActivity editor = openEffects();
        EffectFragment panel = (EffectFragment) editor.effectFragment;
        // The painted segment should start at the 1 s seek.
        editor.seekTo(1000);
        List<EffectSegment> segments = panel.editorHost.editor.segments;
        // Row 3 is the second server effect.
        View glow = panel.list.getChildAt(3).findViewById(R.id.ivItemImage);
        long now = SystemClock.uptimeMillis();
        glow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the long press downloads the effect, then the segment starts and the video plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        // Waits until the download has added the segment.
        settle(() -> !segments.isEmpty());
        // Half a second of playback with the effect held, so the segment ends past 1.4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        glow.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, segments.size());
        EffectSegment painted = segments.get(0);
        assertEquals(202, painted.id);
        // The start is exactly the press position: 1 s.
        assertEquals(1f, painted.start, 0.001f);
        assertTrue(painted.end > 1.4f);
        assertEquals(1, editor.effects.size());
        assertEquals(202, editor.effects.get(0).getFilterId());
        // The screen's effect list mirrors the painted segment, with the same end time.
        assertEquals(painted.end, editor.effects.get(0).getEndTime(), 0.001f);
    }

    @Test
    public void anOnlineFilterIsDownloadedStoredAndApplied() throws Exception {
        // The filter list loads from the local server when the screen opens.
        AppSession.getInstance().uiConfig.filterUrl = ContentServer.start() + "resource/";
        VideoEditAloneActivity editor = open("Filter");
        RecyclerView list = editor.networkFilterFragment.rootView.findViewById(R.id.recyclerViewFilter);
        // Three rows: the adapter holds three items, and items 1 and 2 are the server's Warm and
        // Cold.
        settle(() -> list.getChildCount() == 3);
        assertEquals(3, editor.networkFilterFragment.adapter.getItemCount());
        assertEquals("Warm", editor.networkFilterFragment.adapter.getItem(1).name);
        assertEquals("Cold", editor.networkFilterFragment.adapter.getItem(2).name);

        // Kept before the tap, since the download fills in its local path.
        FilterItem2 warm = editor.networkFilterFragment.adapter.getItem(1);
        list.getChildAt(1).performClick();
        // filterConfig is set only once the download has finished and the filter is applied.
        settle(() -> editor.editState.filterConfig != null);
        assertTrue(new File(warm.localPath).length() > 0);
        // The config must carry a real id.
        assertNotEquals(0, editor.editState.filterConfig.getId());
        // The download is remembered by its url.
        SQLiteDatabase db = FilterDbHelper.getInstance().openHelper.getReadableDatabase();
        // The row is looked up by the filter's URL. Try-with-resources closes the cursor even if
        // an assertion fails.
        try (Cursor row = db.query("filterInfo", null, "_url = ?", new String[]{warm.url}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The stored local path must match the file the filter was downloaded to.
            assertEquals(warm.localPath, row.getString(row.getColumnIndex("_LOCAL")));
            assertEquals("Warm", row.getString(row.getColumnIndex("_name")));
        }
    }

    @Test
    public void aBuiltInFilterIsTakenFromTheCheckedGroup() throws Exception {
        AppSession.getInstance().uiConfig.filterUrl = "";
        VideoEditAloneActivity editor = open("Filter");
        // The built-in list, as opposed to the network fragment used above.
        RecyclerView list = editor.filterFragment.filterList;
        // The first group: row 2 is filter 6.
        list.getChildAt(2).performClick();
        // filterType follows the checked group: 0 for the first group, and 1 after the tab below
        // is checked.
        assertEquals(0, editor.editState.filterType);
        // The filter number goes into both filterValue and baseFilter.
        assertEquals(6, editor.editState.filterValue);
        assertEquals(6, editor.editState.baseFilter);
        // Built-in filters set no config, unlike an online one.
        assertNull(editor.editState.filterConfig);
        // Another tab lists its own group; a tap there carries that group.
        editor.filterFragment.filterGroup.check(R.id.rbFliterGeTe);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of that group gives filter 11.
        list.getChildAt(1).performClick();
        assertEquals(1, editor.editState.filterType);
        assertEquals(11, editor.editState.filterValue);
        assertEquals(11, editor.editState.baseFilter);
    }

    @Test
    public void aMosaicRegionIsExported() throws Exception {
        VideoEditAloneActivity editor = open("OSD");
        // The mosaic type's button adds a region from the current position to the end; the list shows it.
        editor.dewatermarkFragment.typeRow.getChildAt(0).performClick();
        assertEquals(1, editor.dewatermarkFragment.adapter.getItemCount());
        // A region is a change: back asks first, and "cancel" stays.
        editor.findViewById(R.id.btnLeft).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(editor.isFinishing());
        // Done exports the region.
        editor.findViewById(R.id.btnRight).performClick();
        // Drains the export so the timeline data holds what was taken.
        shadowOf(Looper.getMainLooper()).idle();
        // What the export took.
        assertEquals(1, TimelineData.instance.getDewatermarkObjects().size());
        DewatermarkObject region = TimelineData.instance.getDewatermarkObjects().get(0);
        assertEquals(DewatermarkObject.Type.mosaic, region.getType());
        // The region's end is the scene's end in seconds.
        assertEquals(editor.getDuration() / 1000f, region.getTimelineEnd(), 0.001f);
    }

    @Test
    public void aTappedMosaicRowIsCheckedAndTheVideoGoesToItsStart() throws Exception {
        VideoEditAloneActivity editor = open("OSD");
        // A blur region from 1 s, then a mosaic one from 0: the newest row is checked.
        editor.seekTo(1000);
        // typeRow's second child adds a blur region, here at 1 s.
        editor.dewatermarkFragment.typeRow.getChildAt(1).performClick();
        editor.seekTo(0);
        editor.dewatermarkFragment.typeRow.getChildAt(0).performClick();
        // Rows are in adding order, so the newest region, the mosaic at index 1, is the one
        // checked.
        assertEquals(1, editor.dewatermarkFragment.adapter.checkedIndex);
        // The region list is the panel root's third child.
        RecyclerView list = (RecyclerView) ((ViewGroup) editor.dewatermarkFragment.rootView).getChildAt(2);
        // Lays out the rows before the first one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the blur row checks it, makes it current and seeks to its start.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.dewatermarkFragment.adapter.checkedIndex);
        assertEquals(TimelineData.instance.watermarkItems.get(0), editor.dewatermarkFragment.currentTrack);
        assertEquals(DewatermarkObject.Type.blur, editor.dewatermarkFragment.currentTrack.dewatermark.getType());
        // The tap seeks to the blur region's start: 1000 ms.
        assertEquals(1000, editor.getCurrentPosition());
        // Each row's CheckSimpleView checked flag follows the adapter's checked index.
        assertTrue(((CheckSimpleView) list.getChildAt(0).findViewById(R.id.ivItemImage)).checked);
        assertFalse(((CheckSimpleView) list.getChildAt(1).findViewById(R.id.ivItemImage)).checked);
    }

    @Test
    public void aGraffitiStrokeIsDrawnAndKept() throws Exception {
        VideoEditAloneActivity editor = open("Graffiti");
        // The add button starts drawing. 100 ms of fake time lets its posted work run before
        // strokes are sent.
        editor.graffitiFragment.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(editor);
        stroke(editor);
        // Each down-move-up gesture is kept as one stroke.
        assertEquals(2, editor.graffitiFragment.paintView.strokes.size());
        // The panel's undo button takes the last stroke off.
        editor.graffitiFragment.rootView.findViewById(R.id.btn_undo).performClick();
        assertEquals(1, editor.graffitiFragment.paintView.strokes.size());
        // The top bar's "done" is the panel's onSure: it keeps the drawing; "complete" ends its span.
        editor.findViewById(R.id.btnRight).performClick();
        editor.graffitiFragment.addButton.performClick();
        assertEquals(1, editor.graffitiFragment.items.size());
        ClipItem2 item = editor.graffitiFragment.items.get(0);
        // The drawing is saved as a picture file, which must not be empty.
        assertTrue(new File(item.path).length() > 0);

        // "done" again hands the drawings to the screen, which exports them.
        editor.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The handed list holds exactly the kept drawing.
        assertEquals(List.of(item), editor.editState.graffitiList);
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
    }

    @Test
    public void backAfterADrawingAsksAndSureDropsIt() throws Exception {
        VideoEditAloneActivity editor = open("Graffiti");
        editor.graffitiFragment.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(editor);
        editor.findViewById(R.id.btnRight).performClick();
        editor.graffitiFragment.addButton.performClick();
        assertEquals(1, editor.graffitiFragment.items.size());
        // Back asks before the drawing made here is dropped; "sure" leaves with the list as it was on entry.
        editor.onBackPressed();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the "cancel all changed" text.
        assertEquals(editor.getString(R.string.cancel_all_changed), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // The list returns to its state on entry, which held no drawings.
        assertTrue(editor.editState.graffitiList.isEmpty());
    }

    @Test
    public void deleteDropsTheDrawingBeingTimedOrTheOneTappedInTheList() throws Exception {
        VideoEditAloneActivity editor = open("Graffiti");
        GraffitiFragment panel = editor.graffitiFragment;
        // A drawing being timed ("done" pressed, not yet "complete") is dropped from the line.
        panel.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(editor);
        // Done without complete leaves the drawing pending: it is being timed.
        editor.findViewById(R.id.btnRight).performClick();
        ClipItem2 timed = panel.pendingItem;
        // Deleting the pending drawing clears it, ends editing, removes its bar from the line and
        // restores the add button's text.
        panel.deleteView.performClick();
        assertNull(panel.pendingItem);
        assertFalse(panel.isEditing);
        assertNull(panel.thumbNailLine.find(timed.id));
        assertEquals(editor.getString(R.string.add), panel.addButton.getText().toString());

        // A kept drawing tapped in the list is taken off the list and the line.
        panel.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(editor);
        editor.findViewById(R.id.btnRight).performClick();
        // This time complete is pressed, so the drawing is kept in the items.
        panel.addButton.performClick();
        ClipItem2 kept = panel.items.get(0);
        assertTrue(panel.thumbNailLine.find(kept.id) != null);
        RecyclerView list = panel.rootView.findViewById(R.id.recyclerView);
        // Lays out the list before its row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // Tapping a row in the list offers delete.
        assertEquals(View.VISIBLE, panel.deleteView.getVisibility());
        panel.deleteView.performClick();
        // Delete removes the drawing from the items, the adapter and the line, then hides itself
        // again.
        assertTrue(panel.items.isEmpty());
        assertEquals(0, panel.graffitiAdapter.getItemCount());
        assertNull(panel.thumbNailLine.find(kept.id));
        assertEquals(View.GONE, panel.deleteView.getVisibility());
    }


    @Test
    public void draggingADrawingsBarEndsMovesItsTimesOnAVideo() throws Exception {
        // A 6000 ms video from the fixtures, so the line has six one-second thumbs.
        VideoEditAloneActivity editor = open("Graffiti", video(new File(app.getFilesDir(), "clip.mp4"), 6000));
        GraffitiFragment panel = editor.graffitiFragment;
        panel.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(editor);
        // Timed from 0 by "done", completed at 3 s with no progress tick between.
        editor.findViewById(R.id.btnRight).performClick();
        editor.seekTo(3000);
        panel.addButton.performClick();
        ClipItem2 kept = panel.items.get(0);
        RecyclerView list = panel.rootView.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the drawing in the list, so its bar's handles respond on the line.
        list.getChildAt(0).performClick();
        // One thumb a second: 0–3000 ms spans half the 6 s line.
        ThumbNailLine line = panel.thumbNailLine;
        Rect bar = line.find(kept.id).rect;
        // A 3 s bar on a 6 s line is half its width: with 100 px thumbs, 300 of 600 px.
        assertEquals(line.getLineWidth() / 2, bar.width());
        // The end handle dragged a second right lengthens it, the start handle two seconds right shortens it (CaptionRangeUpdater).
        drag(line, bar.right, bar.right + line.thumbSize);
        assertEquals(4000, kept.end);
        // Two thumbs right moves the start from 0 to 2000 ms.
        drag(line, bar.left, bar.left + 2 * line.thumbSize);
        assertEquals(2000, kept.start);
        // A second back left on each.
        drag(line, bar.right, bar.right - line.thumbSize);
        drag(line, bar.left, bar.left - line.thumbSize);
        // One thumb back on each gives 1000–3000 ms.
        assertEquals(1000, kept.start);
        assertEquals(3000, kept.end);
        // The drawing's caption object takes the new times in seconds, exactly.
        assertEquals(1f, kept.captionObject.getTimelineStart(), 0f);
        assertEquals(3f, kept.captionObject.getTimelineEnd(), 0f);
    }

    /** A press at from, a move and a release at to. */
    private static void drag(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    /**
     * One short stroke in the paint view's own pixels: press at (10, 10), move and release at (40,
     * 30).
     */
    private static void stroke(VideoEditAloneActivity editor) {
        long now = SystemClock.uptimeMillis();
        editor.graffitiFragment.paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.graffitiFragment.paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
        editor.graffitiFragment.paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    @Test
    public void aPickedPhotoBecomesACollageClip() throws Exception {
        VideoEditAloneActivity editor = open("Collage");
        // Add opens the picker panel, and the idle lets its pages be built.
        editor.collageFragment.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Photo radio turns the grid to the photos page, whose first cell ("more") opens the full picker for photos.
        editor.collageFragment.photoRadio.performClick();
        // The photos page's "more" cell starts the full picker with media_type false. The default
        // passed is true, so a missing extra fails the assertion.
        ShadowActivity.IntentForResult picker = pickMore(editor.collageFragment.childFragment.mediaFragment);
        assertFalse(picker.intent.getBooleanExtra("media_type", true));
        // Back on the videos page, its "more" cell opens the picker for videos; its pick becomes the clip.
        editor.collageFragment.videoRadio.performClick();
        // On the videos page the extra must be true. Here the default is false, so it too must
        // really be set.
        picker = pickMore(editor.collageFragment.childFragment.galleryFragment);
        assertTrue(picker.intent.getBooleanExtra("media_type", false));
        assertEquals(300, picker.requestCode);
        assertEquals(SelectMediaActivity2.class.getName(), picker.intent.getComponent().getClassName());

        // Returns RESULT_OK with the photo's path under "extra_media_list" for the request that
        // picker started.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_media_list", photo));
        FrameLayout overlay = editor.findViewById(R.id.collageOverlay);
        // The picked clip is shown over the preview as a TimelineItemView.
        settle(() -> overlay.getChildCount() > 0);
        assertTrue(overlay.getChildAt(0) instanceof TimelineItemView);

        // The top bar's "done" is the panel's confirm: it places the clip, "complete" ends its span,
        // and "done" again hands the clips to the screen, which exports them.
        editor.findViewById(R.id.btnRight).performClick();
        editor.collageFragment.addButton.performClick();
        editor.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
        assertEquals(1, editor.collageClips.size());
        assertEquals(photo, editor.collageClips.get(0).media.getMediaPath());
        // The clip's media is also put in CollageDrawer's shared media list.
        assertTrue(CollageDrawer.mediaList.contains(editor.collageClips.get(0).media));
    }

    /** Taps the first cell of the collage grid's page once it is shown and loaded; returns the picker it opened. */
    private ShadowActivity.IntentForResult pickMore(MediaGridFragment page) throws Exception {
        // A page's list may not exist, be shown or have rows right away, so all three are waited
        // for.
        settle(() -> page.recyclerView != null && page.recyclerView.isShown() && page.recyclerView.getChildCount() > 0);
        page.recyclerView.getChildAt(0).performClick();
        // The picker the tap started, taken from the page's activity's shadow.
        return shadowOf(page.getActivity()).getNextStartedActivityForResult();
    }

    /** Our photo picked in the collage panel, placed ("done") and its span ended ("complete"); returns its clip. */
    private MediaClip placeCollageClip(VideoEditAloneActivity editor) throws Exception {
        // The screen types its collage panel as an AudioTrackFragment.
        AudioTrackFragment panel = editor.collageFragment;
        panel.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the grid's pick listener directly instead of tapping a cell. With null it starts
        // the picker for a result.
        panel.primaryPickListener.onMediaSelected(null);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_media_list", photo));
        // The pick becomes the selected clip once the result is handled.
        settle(() -> panel.selectedClip != null);
        MediaClip clip = panel.selectedClip;
        // Done, then complete: the clip is placed and its span ended.
        editor.findViewById(R.id.btnRight).performClick();
        panel.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return clip;
    }

    @Test
    public void aCollageClipTappedInTheStripIsDeletedAndBackDropsTheOthersOnceConfirmed() throws Exception {
        VideoEditAloneActivity editor = open("Collage");
        AudioTrackFragment panel = editor.collageFragment;
        FrameLayout overlay = editor.findViewById(R.id.collageOverlay);
        MediaClip first = placeCollageClip(editor);
        // After placing, the strip's list holds exactly the first clip.
        assertEquals(List.of(first), panel.clipListAdapter.items);
        assertTrue(CollageDrawer.mediaList.contains(first.media));
        // A tap on its picture in the strip takes it up again: its overlay is back and delete is offered.
        panel.clipRecycler.getChildAt(0).performClick();
        assertEquals(first, panel.selectedClip);
        assertTrue(overlay.getChildAt(0) instanceof TimelineItemView);
        assertEquals(View.VISIBLE, panel.deleteButton.getVisibility());
        // Delete clears the clip from both adapters, from CollageDrawer's list and from the
        // overlay.
        panel.deleteButton.performClick();
        assertTrue(panel.clipListAdapter.items.isEmpty());
        assertEquals(0, panel.clipAdapter.getItemCount());
        assertFalse(CollageDrawer.mediaList.contains(first.media));
        assertEquals(0, overlay.getChildCount());

        // Back with a clip placed, while playing, asks first; "sure" takes it off, stops the video
        // and closes the panel without handing clips on.
        MediaClip second = placeCollageClip(editor);
        // The player icon starts playback, so the back below happens while playing.
        panel.playerStateIcon.performClick();
        assertTrue(editor.isPlaying());
        editor.onBackPressed();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.cancel_all_changed), shadowOf(dialog).getMessage().toString());
        // Sure removes the placed clip, stops playback and finishes without handing any clips to
        // the screen.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isPlaying());
        assertTrue(editor.isFinishing());
        assertFalse(CollageDrawer.mediaList.contains(second.media));
        assertTrue(editor.collageClips.isEmpty());
    }

    @Test
    public void theLeftButtonMovesTheCaptionToTheLeftEdge() throws Exception {
        // Opens the subtitle screen and adds "hi" in one step.
        CaptionEditor panel = captionHi(open("Subtitle"));
        CaptionObject caption = ((CaptionHolder) panel.currentCaption).caption;
        // The box is in fractions of the frame. Its vertical centre is kept so the move can be
        // checked as horizontal only.
        float y = caption.getCaptionDisplayRectF().centerY();
        panel.rootView.findViewById(R.id.ivSubtitleLeft).performClick();
        // The box's left edge lands on the frame's, at the same height.
        assertEquals(0f, caption.getCaptionDisplayRectF().left, 0.001f);
        assertEquals(y, caption.getCaptionDisplayRectF().centerY(), 0.001f);
    }

    @Test
    public void theLeftAnimationGoesOnTheCurrentCaption() throws Exception {
        CaptionEditor panel = captionHi(open("Subtitle"));
        CaptionHolder holder = (CaptionHolder) panel.currentCaption;
        // The left animation option's click.
        panel.rootView.findViewById(R.id.anim_left).performClick();
        assertTrue(panel.animationPanel.leftOption.isChecked());
        assertEquals(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE, holder.caption.getAnimation().getType());
        // The holder records the tapped option's view id as its index.
        assertEquals(R.id.anim_left, holder.index);
        // The change flag is back to false once the animation is applied.
        assertFalse(panel.changeAnimation);
    }

    @Test
    public void draggingTheFrameMovesTheCaption() throws Exception {
        VideoEditAloneActivity editor = open("Subtitle");
        CaptionEditor panel = captionHi(editor);
        // Lays out the frame, so its width and height are known.
        shadowOf(Looper.getMainLooper()).idle();
        CaptionObject caption = ((CaptionHolder) panel.currentCaption).caption;
        SubtitleOverlayView frame = panel.overlayView;
        // The frame sits in the collage overlay and shows the new caption as selected.
        assertTrue(frame.getParent() == editor.findViewById(R.id.collageOverlay) && frame.selected);
        float w = frame.getWidth(), h = frame.getHeight();
        assertTrue(w > 0 && h > 0);
        // Press in the box (centred), hold for the long press, then drag a tenth of the frame right and down.
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        // Holds the press for 50 ms of fake time before moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, w * 0.6f, h * 0.6f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, w * 0.6f, h * 0.6f, 0));
        RectF box = caption.getCaptionDisplayRectF();
        // Moving a tenth of the frame right and down takes the box's centre from 0.5 to 0.6 in
        // each direction.
        assertEquals(0.6f, box.centerX(), 0.001f);
        assertEquals(0.6f, box.centerY(), 0.001f);
        // The frame follows the caption.
        assertEquals(box.left * w, frame.points.get(0).x, 0.5f);
    }

    @Test
    public void backWithACaptionsStyleOpenAsksAndSureTakesOnlyThatOneOff() throws Exception {
        VideoEditAloneActivity editor = open("Subtitle");
        CaptionEditor panel = captionHi(editor);
        CaptionHolder first = (CaptionHolder) panel.currentCaption;
        // Edit opens the first caption's style; a second caption is added after it.
        panel.editButton.performClick();
        assertEquals(first, panel.captionHolder);
        CaptionHolder second = (CaptionHolder) captionHi(editor).currentCaption;
        editor.onBackPressed();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Sure takes off only the caption whose style was open. The second caption stays.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.caption.isRemoved());
        // The caption list holds exactly the second caption.
        assertEquals(List.of(second), TimelineData.instance.captionItems);
        assertNull(panel.captionHolder);
        // The panels close and the screen notes the discard; the screen stays.
        assertEquals(View.GONE, panel.editPanel.getVisibility());
        assertEquals(View.GONE, panel.overlayView.getVisibility());
        // The screen counts the discard once and stays open.
        assertEquals(1, editor.captionDiscarded);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anAnimationAlsoGoesOnTheOtherCaptionAfterAnEarlierOneWentOff() throws Exception {
        VideoEditAloneActivity editor = open("Subtitle");
        CaptionEditor panel = captionHi(editor);
        // The first caption's style is opened, a second caption added, and back with "sure" takes the first off.
        panel.editButton.performClick();
        // The second caption added while the first's style is open.
        CaptionHolder second = (CaptionHolder) captionHi(editor).currentCaption;
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A third caption is added after the first was taken off.
        captionHi(editor);
        // The animation tapped for the third caption goes on the other one as well.
        panel.rootView.findViewById(R.id.anim_left).performClick();
        assertEquals(R.id.anim_left, second.index);
        assertEquals(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE, second.caption.getAnimation().getType());
    }

    @Test
    public void theStrengthBarGivesTheOpenCaptionItsOutlineOnNext() throws Exception {
        CaptionEditor panel = captionHi(open("Subtitle"));
        CaptionHolder holder = (CaptionHolder) panel.currentCaption;
        panel.editButton.performClick();
        panel.strengthBar.setProgress(35);
        // Lets the bar's layout and listener run before the bubble's position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The bubble follows the thumb.
        float thumb = panel.strengthBar.getThumb().getBounds().left;
        // The bubble sits at the thumb's left edge minus half the progress drawable's width,
        // within half a pixel.
        assertEquals(thumb - panel.strengthBar.getProgressDrawable().getBounds().width() / 2, panel.sliderBubble.getTranslationX(), 0.5f);
        panel.rootView.findViewById(R.id.btnStrengthNext).performClick();
        // Next applies the bar: 35 gives a ratio of 0.35 and an outline width of 3.5, ten times
        // the ratio.
        assertEquals(0.35f, holder.ratio, 0.001f);
        assertEquals(3.5f, holder.outlineWidth, 0.001f);
    }

    @Test
    public void deleteTakesTheCurrentCaptionOff() throws Exception {
        VideoEditAloneActivity editor = open("Subtitle");
        CaptionEditor panel = captionHi(editor);
        CaptionHolder holder = (CaptionHolder) panel.currentCaption;
        panel.deleteButton.performClick();
        // Delete marks the current caption removed and empties the timeline's caption list.
        assertTrue(holder.caption.isRemoved());
        assertTrue(TimelineData.instance.captionItems.isEmpty());
        // The typed caption was a change: back asks before leaving.
        editor.onBackPressed();
        // The dialog still shows, because the typed caption counted as a change even after it was
        // deleted.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backAfterAFilterAsksAndSureLeavesWithoutIt() throws Exception {
        AppSession.getInstance().uiConfig.filterUrl = "";
        VideoEditAloneActivity editor = open("Filter");
        // Row 2 of the built-in list, a change for back to ask about.
        editor.filterFragment.filterList.getChildAt(2).performClick();
        // Back with a change asks; "cancel" stays.
        editor.findViewById(R.id.btnLeft).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.cancel_all_changed), shadowOf(dialog).getMessage().toString());
        // Cancel closes the dialog and keeps the screen open.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(editor.isFinishing());
        // "sure" drops the change: the screen closes and hands back that it was dropped.
        editor.findViewById(R.id.btnLeft).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Sure drops the change and closes the screen.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.resultCode);
        assertTrue(editor.isFinishing());
        // The screen's own resultCode and the one the shadow recorded agree: RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(editor).getResultCode());
        // No exporter was created, so nothing was exported.
        assertNull(editor.exporter);
    }
}
