/*
 * Drives the music-picking activity MoreMusicActivity under Robolectric against a local
 * ContentServer, whose URL reaches the app through the server.url system property. The shared
 * helpers build the screen, switch tabs, wait with settle until a tab's list has rows, and read
 * song titles from the tab's ExtAdapter. soundListedAsRecent chains the download, pick and
 * recent-tab steps, and two tests continue from it. The device-tab test installs SongStore as the
 * media store provider before opening the screen, since the tab lists what its cursor returns.
 */
package com.dordavia;

import static com.dordavia.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.download.sticker.ExtAdapter;
import app.editor2.LocalMediaFragment;
import app.editor2.MediaListOwner;
import app.editor2.MusicListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ContentServer;

/** The music screen's sound-effect and recently-used lists against the server replacement, and its device tab (the music list it fills, the media folder). */
@RunWith(RobolectricTestRunner.class)
public class MusicListsTest {

    /**
     * Runs after every test, failed ones included, so the next musicScreen call starts its own
     * server and sets the property afresh.
     */
    @After
    public void stopServer() {
        ContentServer.stop();
        System.clearProperty("server.url");
    }

    /** The song titles a tab's list shows (header rows have no song). */
    private static List<String> titles(View tab) {
        // Every tab uses the same list id, so searching from the tab's view picks that tab's list.
        // The cast expects the adapter to be an ExtAdapter.
        ExtAdapter adapter = (ExtAdapter) ((ListView) tab.findViewById(R.id.expandable_mymusic)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows with no music are headers and are skipped. In the recent tab, for example, row
            // 0 is the header and row 1 is the first song.
            if (adapter.getItem(i).music != null) {
                titles.add(adapter.getItem(i).music.media.name);
            }
        }
        return titles;
    }

    /** The music screen against the server replacement, its songs playing 2063 ms. */
    private static MoreMusicActivity musicScreen() throws Exception {
        // The property is set before the activity is built, so anything the screen reads while it
        // is created already points at this server.
        System.setProperty("server.url", ContentServer.start());
        // Every media source reports a 2063 ms duration and no preparation delay, so players
        // prepare without waiting on the looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2063, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMusicActivity.class).putExtra("menu", 1);
        // setup drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(MoreMusicActivity.class, intent).setup().get();
    }

    /** The music screen with the server's sound effect downloaded, picked and showing in the "recent" tab. */
    private static MoreMusicActivity soundListedAsRecent() throws Exception {
        MoreMusicActivity music = musicScreen();

        music.findViewById(R.id.moreMusicTabSound).performClick();
        View sounds = music.findViewById(R.id.moreMusicSound);
        // The null check comes first because the tab's list may not be inflated yet, and titles
        // would fail on a missing list.
        settle(() -> sounds.findViewById(R.id.expandable_mymusic) != null && !titles(sounds).isEmpty());
        assertEquals(List.of("Chime"), titles(sounds));

        ListView list = sounds.findViewById(R.id.expandable_mymusic);
        // populateItems makes the ListView create child views, which performItemClick needs in
        // order to click position 0.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // The chosen sound is set only after the download finishes in the background, so the test
        // waits for it.
        settle(() -> music.chosen != null);
        File folder = new File(music.getExternalFilesDir(null), "sound");
        // The download must land in the "sound" folder under the app's external files directory.
        assertEquals(folder.getAbsolutePath(), new File(music.chosen.path).getParent());
        // A non-empty file shows that the server's bytes were written.
        assertTrue(new File(music.chosen.path).length() > 0);
        assertEquals("Chime", ((TextView) music.findViewById(R.id.moreMusicChosen)).getText().toString());

        music.findViewById(R.id.moreMusicTabRecent).performClick();
        View recent = music.findViewById(R.id.moreMusicRecent);
        settle(() -> recent.findViewById(R.id.expandable_mymusic) != null && !titles(recent).isEmpty());
        // Only the first title is checked: the newly picked sound comes first, and the history may
        // still hold rows from other tests.
        assertEquals("Chime", titles(recent).get(0));
        return music;
    }

    @Test
    public void aSoundEffectIsDownloadedReturnedAndListedAsRecent() throws Exception {
        MoreMusicActivity music = soundListedAsRecent();
        // Confirm ends the screen with RESULT_OK and hands back the downloaded file's path under
        // "extra_music_path".
        music.findViewById(R.id.moreMusicConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        assertEquals(music.chosen.path, shadowOf(music).getResultIntent().getStringExtra("extra_music_path"));
    }

    @Test
    public void aLongPressedRecentSoundIsKeptOnCancelAndDeletedWithItsRow() throws Exception {
        MoreMusicActivity music = soundListedAsRecent();
        File sound = new File(music.chosen.path);
        ListView list = music.findViewById(R.id.moreMusicRecent).findViewById(R.id.expandable_mymusic);
        shadowOf(list).populateItems();
        // "Cancel" only closes the dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the dismissal posts before the dialog's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(sound.exists());
        // The second long press opens a fresh dialog, and getLatestAlertDialog returns that one,
        // not the one cancelled above.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sound.exists());
        // The list shows again under its header, with no row left for the file (rows another test left in the history may stay).
        ExtAdapter rows = (ExtAdapter) list.getAdapter();
        assertEquals(music.getString(R.string.history_recently), rows.getItem(0).title);
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(rows.getItem(i).music == null || !rows.getItem(i).music.media.path.equals(sound.getPath()));
        }
    }

    /** The device's media store: one song, at SongStore.path. */
    public static class SongStore extends QueryOnlyProvider {
        /**
         * The field is static because Robolectric creates the provider instance itself. The test
         * sets it before the provider is built.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row's three values go in by position. MatrixCursor rejects a row whose length
            // differs from the projection, so the query must ask for exactly three columns, with
            // the path first, then the title, then the duration.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "Song", 3000});
            return cursor;
        }
    }

    @Test
    public void aTappedSongOfTheDevicesMusicPlaysAndIsSelected() throws Exception {
        // The path is set before the provider and the screen exist, so the first query already
        // returns it.
        SongStore.path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3").getPath();
        // The file is created empty, so the listed path really exists.
        new File(SongStore.path).createNewFile();
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to
        // SongStore.
        Robolectric.buildContentProvider(SongStore.class).create(MediaStore.AUTHORITY);
        MoreMusicActivity music = musicScreen();
        // The device tab's music page is a music list its host hands the media store's songs (musicData).
        music.findViewById(R.id.moreMusicTabDevice).performClick();
        View device = music.findViewById(R.id.moreMusicDevice);
        settle(() -> device.findViewById(R.id.expandable_mymusic) != null && !titles(device).isEmpty());
        assertEquals(List.of("Song"), titles(device));
        // The device tab's host is the fourth entry of the screen's fragments array.
        LocalMediaFragment host = (LocalMediaFragment) music.fragments[3];
        MusicListFragment songs = host.musicFragment;
        shadowOf(songs.musicList).populateItems();
        shadowOf(songs.musicList).performItemClick(0);
        // ShadowMediaPlayer reports the player as playing once the tap has started it.
        assertTrue(songs.adapter.player.isPlaying());
        assertEquals(SongStore.path, songs.adapter.selectedPath);
        // The Video radio turns to the page of the app's media folder; its file tapped there is the choice.
        File clip = new File(music.getExternalFilesDir(null), "media/clip.mp3");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        host.rootView.findViewById(R.id.rbLocalVideo).performClick();
        MediaListOwner media = (MediaListOwner) host.videoFragment;
        // The wait needs more than one row because the tap below goes to position 1.
        settle(() -> media.adapter != null && media.adapter.getCount() > 1);
        assertTrue(media.rootView.isShown() && !songs.rootView.isShown());
        // The page shown has the larger label.
        assertTrue(((TextView) host.rootView.findViewById(R.id.rbLocalVideo)).getTextSize()
                > ((TextView) host.rootView.findViewById(R.id.rbLocalMusic)).getTextSize());
        shadowOf(media.musicList).populateItems();
        shadowOf(media.musicList).performItemClick(1);
        // The wait continues until the choice is this clip's path specifically, not just any
        // non-null choice.
        settle(() -> music.chosen != null && music.chosen.path.equals(clip.getPath()));
        assertEquals(clip.getPath(), music.chosen.path);
    }
}
