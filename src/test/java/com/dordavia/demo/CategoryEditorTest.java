package com.dordavia.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alvaza.VirtualVideo;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.SelectMediaActivity2;
import com.dordavia.ui.CircleProgressBarView;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.StickerAdapter;
import app.dialog.ui.TimelineItemView;
import app.editor.TimelineData;
import app.editor.fragment.EffectFragment;
import app.editor.model.ClipItem2;
import app.editor.model.Timeline;
import app.editor.util.DataUtils;
import app.editor.util.CollageDrawer;
import app.editor2.CaptionEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.ContentServer;

/** The one-category editor: subtitles, stickers, effects, mosaic and graffiti on a photo of ours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryEditorTest {

    private Application app;
    private String photo;

    @Before
    public void photoScene() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
    }

    /** Runs the main looper in short steps, letting background work arrive between them, until done holds. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The editor for one category on the photo scene, once its first prepare has mounted the panel. */
    private VideoEditAloneActivity open(String category) throws Exception {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(photo);
        Intent intent = new Intent(app, VideoEditAloneActivity.class)
                .putExtra("edit_classify", category).putExtra("intent_extra_scene", scene);
        VideoEditAloneActivity editor = Robolectric.buildActivity(VideoEditAloneActivity.class, intent).setup().get();
        settle(() -> !editor.L);
        assertFalse(editor.L);
        return editor;
    }

    @Test
    public void aTypedSubtitleCoversItsRangeAndIsExported() throws Exception {
        VideoEditAloneActivity editor = open("Subtitle");
        CaptionEditor panel = (CaptionEditor) editor.u;
        editor.seekTo(1000);
        panel.editText.setText("hi");
        ((ViewGroup) panel.editPanel).getChildAt(1).performClick();
        assertEquals(1, TimelineData.instance.captionItems.size());

        editor.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
        // What the export took: the caption over 1 s .. the end.
        CaptionObject caption = TimelineData.instance.getCaptionObjects().get(0);
        assertEquals("hi", caption.getText());
        assertEquals(1f, caption.getTimelineStart(), 0.01f);
        assertEquals(editor.getDuration() / 1000f, caption.getTimelineEnd(), 0.01f);
    }

    @Test
    public void aStickerDownloadedFromTheServerIsPlaced() throws Exception {
        String base = ContentServer.start();
        try {
            VideoEditAloneActivity editor = open("Sticker");
            JSONObject row = new JSONObject(DataUtils.getData(base + "resource/", "sticker")).getJSONArray("data").getJSONObject(0);
            Timeline star = new Timeline();
            star.id = row.getInt("id");
            star.url = row.getString("file");
            star.path = row.getString("cover");
            StickerAdapter adapter = new StickerAdapter(editor, false, true);
            adapter.items.add(star);
            adapter.startDownload(0, new CircleProgressBarView(editor, null));
            settle(() -> star.downloaded);

            assertTrue(star.downloaded);
            assertTrue(star.folderPath.endsWith("star"));
            File picture = new File(star.folderPath, "star.png");
            assertTrue(picture.isFile());
            editor.A.addSticker(picture.getPath(), new RectF(.1f, .1f, .3f, .3f), 0, 2000);
            assertEquals(1, TimelineData.instance.clipItems.size());
            assertEquals(picture.getPath(), TimelineData.instance.clipItems.get(0).subtitleObjects.get(0).getPath());
        } finally {
            ContentServer.stop();
        }
    }

    @Test
    public void aPaintedEffectHasItsRangeAndUndoTakesItOff() throws Exception {
        VideoEditAloneActivity editor = open("Effect");
        EffectFragment panel = (EffectFragment) editor.B;
        panel.addEffect(3, 1000, 2000);
        assertEquals(1, editor.Y.size());
        EffectInfo effect = editor.Y.get(0);
        assertEquals(1f, effect.getStartTime(), 0.001f);
        assertEquals(2f, effect.getEndTime(), 0.001f);
        assertTrue(panel.undo());
        assertTrue(editor.Y.isEmpty());
    }

    @Test
    public void aMosaicRegionIsExported() throws Exception {
        VideoEditAloneActivity editor = open("OSD");
        editor.X.addRegion(DewatermarkObject.Type.mosaic, new RectF(.2f, .2f, .5f, .5f), 0, 2000);
        editor.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // What the export took.
        assertEquals(1, TimelineData.instance.getDewatermarkObjects().size());
        DewatermarkObject region = TimelineData.instance.getDewatermarkObjects().get(0);
        assertEquals(DewatermarkObject.Type.mosaic, region.getType());
        assertEquals(2f, region.getTimelineEnd(), 0.001f);
    }

    @Test
    public void aGraffitiStrokeIsDrawnAndKept() throws Exception {
        VideoEditAloneActivity editor = open("Graffiti");
        editor.N.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(editor);
        assertEquals(1, editor.N.paintView.k.size());
        // The panel's "done" (TimelineBaseFragment.onSure) keeps the drawing; "complete" ends its span.
        editor.N.onSure();
        editor.N.addButton.performClick();
        assertEquals(1, editor.N.items.size());
        ClipItem2 item = editor.N.items.get(0);
        assertTrue(new File(item.path).length() > 0);

        // "done" again hands the drawings to the screen, which exports them.
        editor.N.onSure();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(item), editor.x.graffitiList);
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
    }

    private static void stroke(VideoEditAloneActivity editor) {
        long now = SystemClock.uptimeMillis();
        editor.N.paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.N.paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
        editor.N.paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    @Test
    public void aPickedPhotoBecomesACollageClip() throws Exception {
        VideoEditAloneActivity editor = open("Collage");
        editor.G.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.G.primaryPickListener.onMediaSelected(null);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(300, picker.requestCode);
        assertEquals(SelectMediaActivity2.class.getName(), picker.intent.getComponent().getClassName());

        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_media_list", photo));
        FrameLayout overlay = editor.findViewById(R.id.collageOverlay);
        settle(() -> overlay.getChildCount() > 0);
        assertTrue(overlay.getChildAt(0) instanceof TimelineItemView);

        editor.G.confirm();
        editor.G.addButton.performClick();
        editor.G.confirm();
        assertEquals(1, editor.z.size());
        assertEquals(photo, editor.z.get(0).media.getMediaPath());
        assertTrue(CollageDrawer.mediaList.contains(editor.z.get(0).media));
    }
}
