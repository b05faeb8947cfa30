/*
 * Exercises the VirtualVideo timeline on Robolectric with native graphics. Each test builds a
 * project of one photo scene and one video scene from generated files, then checks its duration,
 * export results through ExportListener, the layers handed to the renderer in preview and export,
 * a rendered snapshot, and the refusal of a missing file. Separate tests round-trip a Music filter
 * setting through a Parcel and check font registration by name. Results delivered through the main
 * looper are read only after idling it.
 */
package com.alvaza;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The SDK's timeline: media probing, duration, export with cancel, snapshot, and the music parcel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class VirtualVideoTest {

    private Context context;
    private String photo;
    private String video;

    /**
     * Runs before every test, so each one gets fresh files: a solid red PNG and a 2000 ms video,
     * both in the app's files directory.
     */
    @Before
    public void makeMedia() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File dir = context.getFilesDir();
        photo = png(new File(dir, "red.png"), Color.RED);
        video = video(new File(dir, "clip.mp4"), 2000);
    }

    /**
     * Two scenes of one media each, photo first and then video; every call returns a new project
     * over the same files.
     */
    private VirtualVideo project() throws InvalidArgumentException {
        VirtualVideo virtualVideo = new VirtualVideo();
        for (String path : new String[]{photo, video}) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(path);
            virtualVideo.addScene(scene);
        }
        return virtualVideo;
    }

    @Test
    public void scenesOfAPhotoAndAVideoAddUp() throws Exception {
        // The photo scene lasts MediaObject.IMAGE_DURATION seconds and the 2000 ms clip adds 2
        // seconds.
        assertEquals(MediaObject.IMAGE_DURATION + 2f, project().getDuration(), 0.001f);
    }

    @Test
    public void exportWritesTheFileAndACancelEndsIt() throws Exception {
        File out = new File(context.getFilesDir(), "out.mp4");
        List<Integer> results = new ArrayList<>();
        project().export(context, out.getPath(), new VideoConfig(), listener(true, results));
        // The end of the export is delivered through the main looper, so results are complete only
        // after idling it; -1 marks onExportStart.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-1, VirtualVideo.RESULT_SUCCESS), results);
        assertTrue(out.length() > 0);

        results.clear();
        File cancelled = new File(context.getFilesDir(), "cancelled.mp4");
        // A listener whose onExporting returns false asks the export to stop, so it ends with
        // RESULT_EXPORT_CANCEL after the start was reported.
        project().export(context, cancelled.getPath(), new VideoConfig(), listener(false, results));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-1, VirtualVideo.RESULT_EXPORT_CANCEL), results);
    }

    /**
     * Records -1 for the start and the result code at the end; goOn is the answer to every
     * progress report.
     */
    private static ExportListener listener(boolean goOn, List<Integer> results) {
        return new ExportListener() {
            public void onExportStart() {
                results.add(-1);
            }

            public boolean onExporting(int progress, int max) {
                return goOn;
            }

            public void onExportEnd(int result) {
                results.add(result);
            }
        };
    }

    @Test
    public void previewAndExportReceiveEveryLayer() throws Exception {
        VirtualVideo project = project();
        MediaObject pip = new MediaObject(photo);
        pip.setTimelineRange(1f, 2f);
        pip.setShowRectF(new RectF(0f, 0f, 0.5f, 0.5f));
        project.addMixMedia(pip);
        CaptionLiteObject subtitle = new CaptionLiteObject(photo, new RectF(0f, 0.8f, 1f, 1f));
        subtitle.setTimelineRange(0f, 1f);
        project.addSubtitle(subtitle);
        CaptionObject caption = new CaptionObject("Hello", 0.5f, 0.1f);
        caption.setTimelineRange(2f, 3f);
        project.addCaption(caption);
        DewatermarkObject area = new DewatermarkObject(DewatermarkObject.Type.mosaic, new RectF(0f, 0f, 0.2f, 0.2f));
        area.setTimelineRange(0f, 5f);
        project.addDewatermark(area);
        project.setWatermark(new Watermark(photo));
        project.setTrailer(new Trailer(photo, 1f, 0.5f));
        project.addMusic(new Music(video));

        // Building into a VirtualVideoView logs one line per object handed to the renderer. The
        // whole list is compared only by the first word of each line, the object type. Two lines
        // are also compared in full, with path and range in milliseconds.
        project.build(new VirtualVideoView(context, null));
        List<String> preview = rendered();
        assertEquals(List.of("ImageObject", "VideoObject", "ImageObject", "ImageObject", "OverlayObject",
                "OverlayObject", "OverlayObject", "OverlayObject", "AudioObject"),
                preview.stream().map(line -> line.split(" ")[0]).collect(Collectors.toList()));
        assertEquals("ImageObject " + photo + " 5000..6000", preview.get(2));
        assertEquals("AudioObject " + video + " 0..5000", preview.get(8));

        // The looper is not idled here, so the export's renderer lines are expected to be logged
        // during the call itself and must match the preview exactly.
        project.export(context, new File(context.getFilesDir(), "all.mp4").getPath(), new VideoConfig(), listener(true, new ArrayList<>()));
        assertEquals(preview, rendered());
    }

    /** What the renderer was handed since the last call, one line per object. */
    private static List<String> rendered() {
        // Lines are read from the Android log under the tag EnhanceVideoEditor; clearing the log
        // afterwards makes each call return only lines logged since the previous one.
        List<String> lines = ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().map(item -> item.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void snapshotShowsThePhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // At 1 second the photo is expected on screen, so the centre pixel of the 32 by 24 bitmap
        // must be pure red.
        assertTrue(project().getSnapshot(context, 1f, bitmap));
        assertEquals(Color.RED, bitmap.getPixel(16, 12));
    }

    @Test(expected = InvalidArgumentException.class)
    public void aMissingFileIsRefused() throws Exception {
        // The constructor itself checks that the file exists and throws InvalidArgumentException
        // when it does not.
        new MediaObject(new File(context.getFilesDir(), "none.jpg").getPath());
    }

    @Test
    public void musicKeepsItsReverbOptionsThroughAParcel() {
        Music music = new Music("/music.mp3");
        music.setMusicFilter(MusicFilterType.MUSIC_FILTER_CUSTOM, 0.7f,
                new MusicFilterType.MusicReverbOption[] {new MusicFilterType.MusicReverbOption(0.2f, 0.5f)},
                new MusicFilterType.MusicReverbOption[] {new MusicFilterType.MusicReverbOption(0.3f, 0.6f)});
        Parcel parcel = Parcel.obtain();
        music.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or CREATOR would start reading at the
        // end of the data.
        parcel.setDataPosition(0);
        Music copy = Music.CREATOR.createFromParcel(parcel);
        assertEquals(MusicFilterType.MUSIC_FILTER_CUSTOM, copy.getMusicFilter());
        assertEquals(0.7f, copy.getFilterStrength(), 0f);
        assertArrayEquals(new float[] {0.2f, 0.5f}, delayAndDecay(copy.getEchoParam()), 0f);
        assertArrayEquals(new float[] {0.3f, 0.6f}, delayAndDecay(copy.getReverbParam()), 0f);
    }

    /** The delay and decay of the only option, as the option writes them. */
    private static float[] delayAndDecay(MusicFilterType.MusicReverbOption[] options) {
        assertEquals(1, options.length);
        Parcel parcel = Parcel.obtain();
        options[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Relies on the option writing its delay and then its decay as its first two floats, read
        // back after rewinding the fresh parcel.
        return new float[] {parcel.readFloat(), parcel.readFloat()};
    }

    @Test
    public void aRegisteredFontIsFoundByItsNameButAnEmptyFileIsNot() throws Exception {
        File font = new File(context.getFilesDir(), "quick.ttf");
        // The font is copied from the module's resources by a path relative to the working
        // directory, so the test expects to run from the module root.
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/font/quick_bold.ttf"), font.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        File empty = new File(context.getFilesDir(), "empty.ttf");
        empty.createNewFile();
        // Both files are registered, but lookup by name finds only the real font; the empty file
        // yields null.
        AlvaZa.registerTTF("Quick", font.getPath());
        AlvaZa.registerTTF("Empty", empty.getPath());
        assertEquals(font.getPath(), AlvaZa.getTTF("Quick"));
        org.junit.Assert.assertNull(AlvaZa.getTTF("Empty"));
        org.junit.Assert.assertNotNull(AlvaZa.getTTFace(AlvaZa.getTTF("Quick")));
        org.junit.Assert.assertNull(AlvaZa.getTTFace(new File(context.getFilesDir(), "none.ttf").getPath()));
    }
}
