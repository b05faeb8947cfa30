package com.dordavia;

import static com.dordavia.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.ExtAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ContentServer;

/** The music screen's sound-effect and recently-used lists against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MusicListsTest {

    @After
    public void stopServer() {
        ContentServer.stop();
        System.clearProperty("server.url");
    }

    /** Runs the main looper in short steps, letting background work and server replies arrive, until done holds. */
    /** The song titles a tab's list shows (header rows have no song). */
    private static List<String> titles(View tab) {
        ExtAdapter adapter = (ExtAdapter) ((ListView) tab.findViewById(R.id.expandable_mymusic)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).music != null) {
                titles.add(adapter.getItem(i).music.media.name);
            }
        }
        return titles;
    }

    @Test
    public void aSoundEffectIsDownloadedReturnedAndListedAsRecent() throws Exception {
        System.setProperty("server.url", ContentServer.start());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2063, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMusicActivity.class).putExtra("menu", 1);
        MoreMusicActivity music = Robolectric.buildActivity(MoreMusicActivity.class, intent).setup().get();

        music.findViewById(R.id.moreMusicTabSound).performClick();
        View sounds = music.findViewById(R.id.moreMusicSound);
        settle(() -> sounds.findViewById(R.id.expandable_mymusic) != null && !titles(sounds).isEmpty());
        assertEquals(List.of("Chime"), titles(sounds));

        ListView list = sounds.findViewById(R.id.expandable_mymusic);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        settle(() -> music.chosen != null);
        File folder = new File(music.getExternalFilesDir(null), "sound");
        assertEquals(folder.getAbsolutePath(), new File(music.chosen.path).getParent());
        assertTrue(new File(music.chosen.path).length() > 0);
        assertEquals("Chime", ((TextView) music.findViewById(R.id.moreMusicChosen)).getText().toString());

        music.findViewById(R.id.moreMusicTabRecent).performClick();
        View recent = music.findViewById(R.id.moreMusicRecent);
        settle(() -> recent.findViewById(R.id.expandable_mymusic) != null && !titles(recent).isEmpty());
        assertEquals("Chime", titles(recent).get(0));

        music.findViewById(R.id.moreMusicConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        assertEquals(music.chosen.path, shadowOf(music).getResultIntent().getStringExtra("extra_music_path"));
    }
}
