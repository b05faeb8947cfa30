/*
 * Tests the RecorderCoreManager singleton on Robolectric. Each test starts from an initialised SDK
 * and a running camera preview inside a real activity layout, and release runs after it. Recorder
 * callbacks are kept as "name result" strings. Work runs on background threads while results are
 * posted to the main looper, so the tests alternate real sleeps with looper time until the
 * expected event appears. Tests cover local recording, a screenshot, a refused RTMP address, an
 * overlay class, a custom recording source, the front camera and the face sticker renderer.
 */
package com.alvaza.recorder;

import static com.dordavia.Fixtures.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.RecorderCore;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** The recorder: its SDK start, a local recording, a screenshot, and the refused live stream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class RecorderCoreManagerTest {

    /**
     * Filled by Callback in arrival order; status and camera callbacks add nothing, so whole-list
     * comparisons see only prepared, begin, failed, end, permission and shot events.
     */
    private final List<String> events = new ArrayList<>();
    private RecorderCoreManager recorder;
    private File dir;
    private RelativeLayout layout;

    /** Hears the recorder's callbacks as "name result". */
    private class Callback implements IRecorderCallBack, IRecorderCallBackShot {
        public void onPrepared(int result, String info) {
            events.add("prepared " + result);
        }

        public void onRecordBegin(int result, String info) {
            events.add("begin " + result);
        }

        public void onRecordFailed(int result, String info) {
            events.add("failed " + result);
        }

        public void onRecordEnd(int result, String info) {
            events.add("end " + result);
        }

        public void onGetRecordStatus(int duration, int size, int delayMs) {
        }

        public void onCamera(int result, String info) {
        }

        public void onPermissionFailed(int result, String info) {
            events.add("permission " + result);
        }

        public void onScreenShot(int result, String path) {
            events.add("shot " + result);
        }
    }

    @Before
    public void startAndPreview() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera, audio and storage permissions are granted before the SDK is initialised and the
        // preview starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = app.getCacheDir();
        RecorderCore.setDebugable(true);
        // Debug mode is set before initialize, and isDebug below confirms that the manager reports
        // it.
        assertTrue(RecorderCore.initialize(app, "k", "s", "dev", false, true));
        recorder = RecorderCoreManager.getInstance();
        assertTrue(recorder.isDebug());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        // attach places the camera view in layout, which the front-camera test reads back as child
        // 0.
        recorder.attach(layout, new Callback());
        recorder.startPreview();
        // Lets the preview's posted work run before the test body starts.
        idle(100);
    }

    @After
    public void release() {
        recorder.release();
    }

    /**
     * Advances the main looper's clock by ms, running everything that falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aLocalRecordingWritesItsFile() throws Exception {
        File out = new File(dir, "rec.mp4");
        recorder.startLiveStream(out.getPath(), null, null, null, 0);
        // Polls for up to 20 rounds of 100 ms real time plus 100 ms looper time, stopping as soon
        // as the begin event shows up.
        for (int i = 0; i < 20 && !events.contains("begin 1"); i++) {
            Thread.sleep(100);
            idle(100);
        }
        recorder.stop();
        for (int i = 0; i < 20 && !events.contains("end 1"); i++) {
            Thread.sleep(100);
            idle(100);
        }
        // The exact list also shows that no failure or permission event was reported.
        assertEquals(List.of("prepared 1", "begin 1", "end 1"), events);
        assertTrue(out.length() > 0);
    }

    @Test
    public void aScreenshotIsSaved() {
        File shot = new File(dir, "shot.jpg");
        recorder.takeScreenshot(true, shot.getPath(), 320, 240, 80);
        idle(100);
        // A result of 1 reports the shot as written, and the file must be non-empty.
        assertTrue(events.contains("shot 1"));
        assertTrue(shot.length() > 0);
    }

    @Test
    public void aLiveStreamIsRefused() {
        recorder.startLiveStream("rtmp://127.0.0.1/live", null, null, null, 0);
        idle(100);
        // Preparation still succeeds; only the rtmp address is refused, with -1 through
        // onRecordFailed.
        assertEquals(List.of("prepared 1", "failed -1"), events);
    }

    /** An overlay of ours: a text view, counting its refreshes. */
    public static class Label extends OSDBuilder {
        /**
         * Static because the recorder is handed the class rather than an instance, so the test can
         * only read the count here, and it resets it at the start of its test.
         */
        static int refreshes;

        public Label(android.content.Context ctx) {
            super(ctx);
        }

        public android.view.View getOSDView(android.content.Context ctx) {
            return new android.widget.TextView(ctx);
        }

        /**
         * Each refresh bumps the count and shows it, as live 1, live 2 and so on.
         */
        public void onRefreshOSDView(android.view.View view) {
            ((android.widget.TextView) view).setText("live " + (++refreshes));
        }

        public void cleanUp() {
        }
    }

    @Test
    public void anOverlayClassIsShownOverThePreviewAndRefreshedWhileRecording() throws Exception {
        Label.refreshes = 0;
        recorder.setOsdClass(Label.class);
        idle(100);
        assertTrue(recorder.hasOsd());
        recorder.startLiveStream(new File(dir, "osd.mp4").getPath(), null, null, null, 0);
        // Waits for at least three refreshes while recording, giving up after 20 rounds.
        for (int i = 0; i < 20 && Label.refreshes < 3; i++) {
            Thread.sleep(100);
            idle(100);
        }
        recorder.stop();
        assertTrue(Label.refreshes >= 3);
    }

    @Test
    public void aCustomSourceIsRefusedWhileTheCameraIsAttachedThenRecords() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While the camera recorder from setup is attached, a custom source is refused: null comes
        // back and onPrepared reports -202.
        assertEquals(null, recorder.createRecorderSource(activity));
        idle(100);
        assertTrue(events.contains("prepared -202"));
        // After release, the same call hands out a CustomRecorderSource.
        recorder.release();
        CustomRecorderSource source = (CustomRecorderSource) recorder.createRecorderSource(activity);
        // Order driven here: initialise with a GL surface and a 320 by 240 size, start with the
        // output path, wait until isRunning, push frame and audio data, then stop.
        source.initialize(new android.opengl.GLSurfaceView(activity), 320, 240);
        File out = new File(dir, "custom.mp4");
        source.start(2, out.getPath(), null, 0);
        for (int i = 0; i < 20 && !source.isRunning(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(source.videoEncodeAndTransmitBegin());
        assertTrue(source.videoEncodeAndTransmitEnd());
        // Audio is pushed as a raw byte buffer; 2048 zero bytes are accepted.
        assertTrue(source.audioEncodeAndTransmit(new byte[2048]));
        assertTrue(source.stop());
        assertTrue(out.length() > 0);
    }

    @Test
    public void theFrontCameraTakesOverTheMirroredPreview() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // ShadowCamera lists camera 0 as back-facing and 1 as front-facing, so there is a front
        // camera to switch to.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        CameraRecorderBaseView view = (CameraRecorderBaseView) layout.getChildAt(0);
        // The back camera preview starts unmirrored.
        assertFalse(view.getParams().isMirrored());
        try {
            recorder.setFrontCamera(true);
            assertTrue(view.isFrontFacing());
            assertTrue(view.getParams().isMirrored());
        } finally {
            // Switching back in finally returns the shared instance to the back camera even if an
            // assertion fails.
            recorder.setFrontCamera(false);
        }
    }

    /** The face sticker: nothing in this product starts face detection, so through the renderer's own calls. */
    @Test
    public void aDetectedFaceGetsTheFolderStickerAndATiltedOneNothing() throws Exception {
        File sticker = new File(dir, "sticker");
        png(new File(sticker, "0.png"), Color.RED);
        // Prepares the renderer for 640 by 480 frames, then points it at the folder whose 0.png is
        // the sticker.
        FaceOverlayRenderer.init(RuntimeEnvironment.getApplication(), 1, 0, 640, 480);
        FaceOverlayRenderer.setSource(sticker.getPath());
        Camera.Face face = new Camera.Face();
        // Camera.Face coordinates run from -1000 to 1000 across the frame, so this rect covers the
        // middle half, with level eyes above a centred mouth.
        face.rect = new Rect(-500, -500, 500, 500);
        face.leftEye = new Point(-200, -100);
        face.rightEye = new Point(200, -100);
        face.mouth = new Point(0, 200);
        Bitmap overlay = FaceOverlayRenderer.process(new Camera.Face[]{face});
        // The overlay is expected to be 320 wide, red at (160, 120) where the sticker lands, and
        // transparent at the corner.
        assertEquals(320, overlay.getWidth());
        assertEquals(Color.RED, overlay.getPixel(160, 120));
        assertEquals(Color.TRANSPARENT, overlay.getPixel(0, 0));
        // Lowering the right eye to y = 300 makes the eye line rise 400 over 400, a 45 degree
        // tilt, and process then returns null.
        face.rightEye = new Point(200, 300);
        assertNull(FaceOverlayRenderer.process(new Camera.Face[]{face}));
        FaceOverlayRenderer.release();
    }
}
