package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The player of a saved video: the rate dialog after a save, and sharing to an app that is not installed. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    @After
    public void reset() {
        AppConfig2.selectedIndex = 0;
        AppConfig2.isReady = false;
    }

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

        ShadowDialog.reset();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharingToWhatsAppWithoutItSaysSo() throws Exception {
        VideoPreviewActivity preview = open();
        preview.whatsappShareButton.performClick();
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
