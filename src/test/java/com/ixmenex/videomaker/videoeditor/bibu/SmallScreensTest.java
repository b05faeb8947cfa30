package com.ixmenex.videomaker.videoeditor.bibu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.ads.nativead.VideoListAdapter;
import app.editor.AppSession;
import app.editor.util.PathUtils;

import com.dordavia.VideoPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The saved videos and the small screens around them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallScreensTest {

    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File saved(String name, long modified) throws Exception {
        File file = new File(PathUtils.getOutputPath(app), name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void myCreationsListsTheVideosNewestFirstAndPlaysOne() throws Exception {
        saved("old.mp4", 1_000_000L);
        saved("new.mp4", 2_000_000L);
        saved("notes.txt", 3_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, VideoListAdapter.items.size());
        assertEquals("new.mp4", VideoListAdapter.items.get(0).name);
        creations.videoAdapter.playMedia(0);
        Intent play = shadowOf(creations).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void anEmptyFolderSaysSo() {
        for (File file : new File(PathUtils.getOutputPath(app)).listFiles()) {
            file.delete();
        }
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No videos!", creations.noVideosText.getText().toString());
    }

    @Test
    public void settingsRateOpensTheStoreAndMyCreationsOpensTheList() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.rateLayout.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.myCreationLayout.performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitYesLeavesTheApp() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void noPurchaseMeansNoPremium() {
        assertFalse(AppSession.isPremium(app));
    }
}
