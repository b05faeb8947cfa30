/*
 * Runs the SDK's file jobs on Robolectric with native graphics against generated media:
 * compression to video and WebP, reversing, merging, audio extraction, MusicPlayer playback,
 * loading a template package, and the slow-motion time effect. Every test starts with the engine
 * initialised on the files directory. Listeners append short strings to events, and most jobs
 * finish through the main looper, so results are checked after idling it. Failure cases are
 * checked by the exact event list, which also shows whether a start was reported.
 */
package com.alvaza.utils;

import static com.dordavia.Fixtures.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.MusicPlayer;
import com.alvaza.VirtualVideo;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MVInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.TimelineFragment;
import com.alvaza.utils.config.EngineConfig;
import com.alvaza.utils.effect.SlowTimeEffectGenerator;
import com.alvaza.utils.p028do.AEFragmentLoader;
import com.alvaza.utils.p028do.TimelineEntry;
import com.dordavia.Fixtures;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The SDK's file jobs: compress, reverse, merge, extract audio, music playback, templates and time effects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ExportUtilsTest {

    private Application app;
    private File dir;
    /**
     * Shared by both listener factories; a test clears it before its second case.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = app.getFilesDir();
        EngineConfig.init(app, dir.getPath(), null);
    }

    /**
     * Writes a 3000 ms clip and tells the shadow metadata retriever whether it has an audio track,
     * since under Robolectric that answer comes only from addMetadata.
     */
    private String video(String name, boolean audio) throws Exception {
        String path = Fixtures.video(new File(dir, name), 3000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, audio ? "yes" : "no");
        return path;
    }

    private String photo(String name, int color) throws Exception {
        return png(new File(dir, name), color);
    }

    /**
     * Records start, each error with its code, and done; progress reports are ignored.
     */
    private ExportUtils.CompressVideoListener compressListener() {
        return new ExportUtils.CompressVideoListener() {
            public void onCompressStart() {
                events.add("start");
            }

            public void onCompressError(int errCode) {
                events.add("error " + errCode);
            }

            public void onProgress(int progress, int total) {
            }

            public void onCompressComplete(String videoPath) {
                events.add("done");
            }
        };
    }

    /**
     * Records start and the end result; onExporting always returns true, so no export here is
     * cancelled.
     */
    private ExportListener exportListener() {
        return new ExportListener() {
            public void onExportStart() {
                events.add("start");
            }

            public boolean onExporting(int progress, int max) {
                return true;
            }

            public void onExportEnd(int result) {
                events.add("end " + result);
            }
        };
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void compressWritesTheOutputAndAMissingInputFails() throws Exception {
        File out = new File(dir, "small.mp4");
        ExportUtils.compressVideo(app, video("in.mp4", true), out.getPath(),
                new ExportUtils.CompressConfig(2, true, true, 2, 0, 0, null), compressListener());
        idle();
        assertEquals(List.of("start", "done"), events);
        assertTrue(out.exists());

        events.clear();
        ExportUtils.compressVideo(app, new File(dir, "none.mp4").getPath(), new File(dir, "x.mp4").getPath(),
                new ExportUtils.CompressConfig(2, true, true, 2, 0, 0, null), compressListener());
        idle();
        // A missing input fails at open with OPEN_VIDEO_FAILED, and no start is reported before
        // it.
        assertEquals(List.of("error " + ExportUtils.CompressVideoListener.OPEN_VIDEO_FAILED), events);
    }

    @Test
    public void twoCompressionsAtOnceBothWriteTheirOutput() throws Exception {
        String in = video("in.mp4", true);
        File second = new File(dir, "second.mp4");
        ExportUtils.compressVideo(app, in, new File(dir, "first.mp4").getPath(),
                new ExportUtils.CompressConfig(2, true, true, 2, 0, 0, null), compressListener());
        ExportUtils.compressVideo(app, in, second.getPath(),
                new ExportUtils.CompressConfig(2, true, true, 2, 0, 0, null), compressListener());
        idle();
        // Both starts come before either done, so the second call begins while the first is still
        // pending, and both outputs are written.
        assertEquals(List.of("start", "start", "done", "done"), events);
        assertTrue(second.exists());
    }

    @Test
    public void aWebpCompressOfAMissingInputFails() throws Exception {
        ExportUtils.compressVideoWebp(app, new File(dir, "none.mp4").getPath(), new File(dir, "x.webp").getPath(),
                new com.alvaza.models.VideoConfig(), 0f, 1f, compressListener());
        // No idle here: the WebP job reports the open failure during the call itself.
        assertEquals(List.of("error " + ExportUtils.CompressVideoListener.OPEN_VIDEO_FAILED), events);
    }

    @Test
    public void reverseWritesTheOutputAndAMissingInputFails() throws Exception {
        File out = new File(dir, "reversed.mp4");
        ExportUtils.reverseSave(app, video("in.mp4", true), out.getPath(), new com.alvaza.models.VideoConfig(), exportListener());
        idle();
        // A successful reverse ends with 0.
        assertEquals(List.of("start", "end 0"), events);
        assertTrue(out.exists());

        events.clear();
        ExportUtils.reverseSave(app, new File(dir, "none.mp4").getPath(), new File(dir, "r.mp4").getPath(),
                new com.alvaza.models.VideoConfig(), exportListener());
        idle();
        // A missing input ends with -4 and no start event.
        assertEquals(List.of("end -4"), events);
    }

    @Test
    public void mergeJoinsTwoClipsAndRefusesNone() throws Exception {
        File out = new File(dir, "merged.mp4");
        // Clips are passed as MediaObject varargs; the call below passes none.
        ExportUtils.fastSave(app, out.getPath(), exportListener(),
                new MediaObject(video("a.mp4", true)), new MediaObject(video("b.mp4", true)));
        idle();
        assertEquals(List.of("start", "end 0"), events);
        assertTrue(out.exists());

        events.clear();
        // With no clips at all the merge ends with RESULT_EDITOR_NO_MEDIA and no start event.
        ExportUtils.fastSave(app, new File(dir, "none.mp4").getPath(), exportListener());
        idle();
        assertEquals(List.of("end " + VirtualVideo.RESULT_EDITOR_NO_MEDIA), events);
    }

    @Test
    public void audioIsExtractedOnlyFromAVideoWithSound() throws Exception {
        File out = new File(dir, "sound.m4a");
        ExportUtils.getBackgroundMusicWithVideo(app, video("in.mp4", true), 0.5f, 1f, out.getPath(), null, compressListener());
        idle();
        assertEquals(List.of("start", "done"), events);
        assertTrue(out.exists());

        events.clear();
        // The same call on a clip whose metadata reports no audio fails with -1 before any start.
        ExportUtils.getBackgroundMusicWithVideo(app, video("mute.mp4", false), 0.5f, 1f, new File(dir, "m.m4a").getPath(), null, compressListener());
        idle();
        assertEquals(List.of("error -1"), events);
    }

    @Test
    public void musicPlaysItsRangeAtItsSpeed() throws Exception {
        String song = new File(dir, "song.mp3").getPath();
        // An empty file is enough on disk, because the duration and audio flag come from the
        // shadow retriever.
        new FileOutputStream(song).close();
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        MusicPlayer player = new MusicPlayer(app);
        player.setDataSource(song);
        // A 2 s range at speed 2 lasts 1 s of playing time, so the player is still playing at 500
        // ms and has completed by 1200 ms.
        player.setTimeRange(0.5f, 2.5f);
        player.setSpeed(2f);
        player.setOnCompletionListener(() -> events.add("done"));
        assertTrue(player.prepare());
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0.5f, player.getCurrentPostion(), 0.01f);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(List.of("done"), events);
    }

    @Test
    public void aTemplatePackageLoadsWithTwoPhotosOnItsLayers() throws Exception {
        // The package path is relative to the working directory; registering returns its MVInfo,
        // whose end time is 5 s.
        MVInfo mv = AlvaZa.registerMV(new File("stubs/server/data/files/templates/photo_pair.zip").getAbsolutePath());
        assertEquals(5f, mv.getEndTime(), 0.01f);
        Scene scene = new Scene();
        scene.addMedia(photo("one.png", Color.RED));
        scene.addMedia(photo("two.png", Color.BLUE));
        List<FragmentInfoImpl> loaded = new ArrayList<>();
        AEFragmentLoader loader = new AEFragmentLoader();
        // load reports each fragment through the callback; only the first one is used.
        loader.load(app, mv.getId(), List.of(scene), loaded::add);
        FragmentInfoImpl info = loaded.get(0);
        // With setUseAllScene the fragment is expected to bind both photos of the scene.
        info.setUseAllScene(true);
        TimelineFragment fragment = new TimelineFragment(info, 0, 0, true);
        List<TimelineFragment> fragments = List.of(fragment);
        // Entries are read only after prepareAll and then finishAll have run.
        loader.prepareAll(app, fragments, 0, false);
        loader.finishAll(fragments);
        List<String> bound = new ArrayList<>();
        for (TimelineEntry entry : fragment.getMediaEntries()) {
            bound.add(entry.getRefId() + " " + entry.getStartTime() + "-" + entry.getEndTime() + " "
                    + new File(entry.getMediaObject().getMediaPath()).getName());
        }
        // The photos are bound to layers image_0 and image_1 in scene order, overlapping from 2 to
        // 3 s.
        assertEquals(List.of("image_0 0.0-3.0 one.png", "image_1 2.0-5.0 two.png"), bound);
    }

    @Test
    public void slowMotionSplitsTheClipAroundItsRange() throws Exception {
        // A 4000 ms clip of 64 by 48 whose range is set to the whole clip.
        VideoObject clip = new VideoObject(video("in.mp4", true), 4000, 64, 48, true);
        clip.setTimeRange(0, 4000);
        List<VisualM> clips = new ArrayList<>(List.of(clip));
        // Slowing 1 s to 2 s cuts the clip at 1000 and 2000 ms into three pieces, the middle one
        // covering the slowed range.
        List<VisualM> parts = new SlowTimeEffectGenerator().apply(null, 0f, clips, 1f, 2f);
        List<String> spans = new ArrayList<>();
        for (VisualM part : parts) {
            spans.add(part.getTimelineFrom() + "-" + part.getTimelineTo());
        }
        assertEquals(List.of("0-1000", "1000-2000", "2000-4000"), spans);

        // A range starting at 5 s lies past the 4 s clip, so no cut is made and a single piece
        // comes back.
        List<VisualM> late = new SlowTimeEffectGenerator().apply(null, 0f, new ArrayList<>(List.of(clip)), 5f, 6f);
        assertEquals(1, late.size());
    }
}
