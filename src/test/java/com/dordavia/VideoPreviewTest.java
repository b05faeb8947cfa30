/*
 * Robolectric tests of the player for a saved video, each opened on a 16-byte file passed in
 * action_path. They cover the rate dialog shown after a save, which depends on the static
 * AppConfig2.selectedIndex and isReady and on a stored preference. They also cover sharing to an
 * app that is not installed, and the play, seek and pause controls across the activity's
 * lifecycle. The statics are reset after each test because the screen reads and writes them.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import app.ads.AppConfig2;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player of a saved video: play/pause and seeking, the rate dialog after a save, and sharing to an app that is not installed. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    @After
    public void reset() {
        AppConfig2.selectedIndex = 0;
        AppConfig2.isReady = false;
    }

    /**
     * Writes 16 zero bytes as saved.mp4 and opens the player on it. The bytes are not a playable
     * video, so the control test registers a duration for the file itself.
     */
    private static VideoPreviewActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "saved.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        Intent intent = new Intent(app, VideoPreviewActivity.class).putExtra("action_path", video.getPath());
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void afterASaveTheRateDialogOpensTheStoreOnceAndNotAgain() throws Exception {
        // selectedIndex 1 marks a finished save. No dialog is shown at start, only after 1.1 s of
        // looper time. Rate now opens the store page for the app's package, sets isReady and
        // stores exitFullStatus true. A second player opened with those left set shows no dialog.
        AppConfig2.selectedIndex = 1;
        AppConfig2.isReady = false;
        VideoPreviewActivity preview = open();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.tvRateNow).performClick();
        assertEquals("market://details?id=" + preview.getPackageName(), shadowOf(preview).getNextStartedActivity().getDataString());
        assertTrue(AppConfig2.isReady);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(preview).getBoolean("exitFullStatus", false));

        // Clears Robolectric's dialog record so getLatestDialog can only return a dialog shown by
        // the second player.
        ShadowDialog.reset();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharingToWhatsAppWithoutItSaysSo() throws Exception {
        // The share button for an app that is not installed shows a toast and starts no activity.
        VideoPreviewActivity preview = open();
        preview.whatsappShareButton.performClick();
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void tapsPlayAndPauseTheSeekBarSeeksAndThePositionSurvivesAPause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "saved.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        // Registers a 5000 ms duration for this file so that a MediaPlayer prepared on it reports
        // that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<VideoPreviewActivity> screen = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(app, VideoPreviewActivity.class).putExtra("action_path", video.getPath())).setup();
        VideoPreviewActivity preview = screen.get();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // Hands a player prepared by the test to the video view's prepared listener. The screen
        // must then start playing, show 00:05.0 and set the bar's max to 5000 ms.
        shadowOf(preview.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(preview.videoView.isPlaying());
        assertEquals("00:05.0", preview.durationText.getText().toString());
        assertEquals(5000, preview.seekBar.getMax());

        // Each tap on the frame toggles playback; the play-state icon shows while paused.
        preview.previewFrame.performClick();
        assertFalse(preview.videoView.isPlaying());
        assertEquals(View.VISIBLE, preview.playStateIcon.getVisibility());
        preview.previewFrame.performClick();
        assertTrue(preview.videoView.isPlaying());

        SeekBar.OnSeekBarChangeListener bar = shadowOf(preview.seekBar).getOnSeekBarChangeListener();
        // Starting a drag pauses. A user change to 2500 seeks and shows 00:02.5, a change not made
        // by the user (4000, false) moves nothing, and ending the drag resumes.
        bar.onStartTrackingTouch(preview.seekBar);
        assertFalse(preview.videoView.isPlaying());
        bar.onProgressChanged(preview.seekBar, 2500, true);
        assertEquals(2500, preview.videoView.getCurrentPosition());
        assertEquals("00:02.5", preview.currentPositionText.getText().toString());
        bar.onProgressChanged(preview.seekBar, 4000, false);
        assertEquals(2500, preview.videoView.getCurrentPosition());
        bar.onStopTrackingTouch(preview.seekBar);
        assertTrue(preview.videoView.isPlaying());

        // Pause stops playback. The seek to 0 in between is overridden on resume, which restores
        // the 2500 ms position kept at pause and plays again.
        screen.pause();
        assertFalse(preview.videoView.isPlaying());
        preview.videoView.seekTo(0);
        screen.resume();
        assertEquals(2500, preview.videoView.getCurrentPosition());
        assertTrue(preview.videoView.isPlaying());
        // The top bar's back pauses and leaves the screen.
        preview.findViewById(R.id.btnLeft).performClick();
        assertFalse(preview.videoView.isPlaying());
        assertTrue(preview.isFinishing());
    }
}
