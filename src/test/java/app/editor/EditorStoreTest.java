/*
 * Exercises editor storage and the shared TimelineData model directly, without any screen.
 * ConfigPreferences is checked for falling back on unreadable data and for removing a key when
 * asked to save null. DeleteFilesTask must remove a draft's whole folder tree. TimelineData is
 * checked for cutting items at the current time into copies while leaving the originals alone, for
 * trimming everything to an end time, and for clearing every track. Bitmap references are kept
 * aside before each call so recycling can still be checked after the items leave their lists.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.config.ExportConfig;
import app.draft.DraftInfo;
import app.editor.model.CaptionHolder;
import app.editor.model.ClipItem3;
import app.editor.model.Overlay;
import app.editor2.AudioItem;

import com.alvaza.Music;
import com.alvaza.models.caption.CaptionObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the editor keeps: its stored configurations, a draft's files and the shared timeline model. */
@RunWith(RobolectricTestRunner.class)
public class EditorStoreTest {

    @Test
    public void anUnreadableConfigFallsBackAndANullOneIsRemoved() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        // The fallback instance is what a failed load must return; assertSame demands this very
        // object and not an equal one.
        ExportConfig fallback = new ExportConfig(new ExportConfig.ExportConfigBuilder(), null);
        // A stored string that can't be read back as a saved configuration.
        prefs.edit().putString("export_configuration_key", "%%%%").commit();
        assertSame(fallback, ConfigPreferences.loadParcelable(prefs, "export_configuration_key", fallback));

        assertTrue(ConfigPreferences.saveParcelable(prefs, "export_configuration_key", fallback));
        // Saving null must report false and remove the key, so the next load would return the
        // fallback.
        assertFalse(ConfigPreferences.saveParcelable(prefs, "export_configuration_key", null));
        assertFalse(prefs.contains("export_configuration_key"));
    }

    @Test
    public void aDraftsFolderIsDeleted() throws Exception {
        // The draft's own folder is draft/1 and contains a non-empty media folder, so the delete
        // has to go down through subfolders.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft/1/media");
        folder.mkdirs();
        assertTrue(new File(folder, "clip.png").createNewFile());
        DraftInfo draft = new DraftInfo();
        draft.path = folder.getParent();
        // run is called on the test thread, so the folder must already be gone when the next line
        // checks.
        new DeleteFilesTask(draft).run();
        assertFalse(new File(draft.path).exists());
    }

    private static ClipItem3 clip(long start, long end) {
        ClipItem3 clip = new ClipItem3();
        clip.start = start;
        clip.end = end;
        return clip;
    }

    @Test
    public void itemsRunningAtTheCurrentTimeComeBackAsCopiesCutThere() {
        TimelineData data = new TimelineData();
        data.currentTime = 2500;
        ClipItem3 running = clip(1000, 4000);
        ClipItem3 done = clip(0, 2000);
        // At time 2500: running (1000 to 4000) is still playing, the 2500 to 3000 clip starts
        // exactly at the current time, and done (0 to 2000) has already ended.
        data.setClips(new ArrayList<>(List.of(running, clip(2500, 3000), done)));
        Overlay sticker = new Overlay(1000, 4000);
        data.setStickers(new ArrayList<>(List.of(sticker, new Overlay(3000, 4000))));
        data.effectItems.add(new AudioItem(0, 3000));
        CaptionObject caption = new CaptionObject("Hi", 0.5f, 0.1f);
        caption.setTimelineRange(1f, 4f);
        data.captionItems.add(new CaptionHolder(caption));

        List<ClipItem3> clips = data.getClipsAtCurrentTime();
        // Only the two items that started before 2500 are returned; the one starting at 2500 is
        // left out.
        assertEquals(2, clips.size());
        assertEquals(2500, clips.get(0).end);
        assertEquals(1000, clips.get(0).start);
        // An item that has already ended comes back as the same object, while a running one comes
        // back as a copy cut to 1000 to 2500 with the original still ending at 4000.
        assertSame(done, clips.get(1));
        assertEquals(4000, running.end);
        List<Overlay> stickers = data.getStickersAtCurrentTime();
        // The sticker starting at 3000 hasn't begun yet, so only the cut copy of the 1000 to 4000
        // one remains.
        assertEquals(1, stickers.size());
        assertEquals(2500, stickers.get(0).end);
        assertEquals(4000, sticker.end);
        assertEquals(2500, data.getEffectsAtCurrentTime().get(0).end);
        assertEquals(3000, data.effectItems.get(0).end);
        // The caption's range was set as 1 to 4; its holder's copy must end at 2500 while the
        // caption itself still ends at 4.
        assertEquals(2500, data.getCaptionsAtCurrentTime().get(0).getEnd());
        assertEquals(4f, caption.getTimelineEnd(), 0f);
    }

    @Test
    public void trimToTimeDropsWhatRunsPastItAndCutsTheMusic() {
        TimelineData data = new TimelineData();
        Overlay past = new Overlay(0, 5200);
        past.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Kept aside because the overlay leaves the list on trim, yet its bitmap must be recycled.
        Bitmap pastBitmap = past.bitmap;
        Overlay kept = new Overlay(0, 4000);
        data.setStickers(new ArrayList<>(List.of(past, kept)));
        data.effectItems.add(new AudioItem(1000, 6000));
        data.effectItems.add(new AudioItem(5500, 7000));
        data.setClips(new ArrayList<>(List.of(clip(0, 5000), clip(4000, 5001))));
        data.backgroundMusic = new Music("none.mp3");
        data.backgroundMusic.setTimelineRange(2f, 8f);

        // With a limit of 5000, the sticker ending at 5200 is dropped, both sounds end past 5000
        // and are dropped rather than cut, the clip ending at exactly 5000 stays and the one
        // ending at 5001 goes.
        data.trimToTime(5000);
        assertEquals(List.of(kept), data.stickerItems);
        assertTrue(pastBitmap.isRecycled());
        assertTrue(data.effectItems.isEmpty());
        assertEquals(1, data.clipItems.size());
        assertEquals(5000, data.clipItems.get(0).end);
        assertEquals(2f, data.backgroundMusic.getTimelineStart(), 0.001f);
        // The music is not dropped but cut: its range of 2 to 8 becomes 2 to 5.
        assertEquals(5f, data.backgroundMusic.getTimelineEnd(), 0.001f);

        data.backgroundMusic.setTimelineRange(6f, 8f);
        data.trimToTime(5000);
        // Music that starts at 6, after the limit, is removed altogether.
        assertNull(data.backgroundMusic);
    }

    @Test
    public void clearAllEmptiesEveryTrackAndFreesItsPictures() {
        TimelineData data = new TimelineData();
        Overlay sticker = new Overlay(0, 1000);
        sticker.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = sticker.bitmap;
        data.setStickers(new ArrayList<>(List.of(sticker)));
        data.setOverlays(new ArrayList<>(List.of(new Overlay(0, 1000))));
        ClipItem3 clip = clip(0, 1000);
        clip.children.add("frame");
        data.setClips(new ArrayList<>(List.of(clip)));
        AudioItem effect = new AudioItem(0, 1000);
        effect.resource = "sound";
        data.effectItems.add(effect);
        data.backgroundMusic = new Music("none.mp3");

        data.clearAll();
        // Clearing must also free what the items held: sticker bitmaps, clip children and sound
        // resources.
        assertTrue(bitmap.isRecycled());
        assertTrue(clip.children.isEmpty());
        assertNull(effect.resource);
        assertNull(data.backgroundMusic);
        assertTrue(data.stickerItems.isEmpty() && data.overlayItems.isEmpty() && data.clipItems.isEmpty() && data.effectItems.isEmpty());
    }
}
