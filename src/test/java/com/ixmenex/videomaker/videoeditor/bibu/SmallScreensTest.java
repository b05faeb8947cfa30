/*
 * Drives the saved-video list, the video preview, and the settings, exit, more-apps and custom
 * album screens through Robolectric, under a plain Application, so the app's own Application class
 * is not used. grant() gives every test storage permissions and the BackPressManager callbacks.
 * Tests write files into PathUtils.getOutputPath with chosen modification times, build a screen,
 * then check the intents it starts, its toasts, dialogs and views. Some screens read static state,
 * SplashActivity.moreAppList and VideoListAdapter.items, which tests set or read directly. Pending
 * main-looper work is run with idle() before lists or views are checked.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AdBannerHelper;
import app.ads.nativead.VideoListAdapter;
import app.editor.AppSession;
import app.editor.util.PathUtils;

import com.dordavia.VideoPreviewActivity;
import com.ixmenex.videomaker.videoeditor.bibu.Data.MoreAppList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The saved videos and the small screens around them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallScreensTest {

    private Application app;

    @Before
    public void grant() {
        // Robolectric creates the application anew for each test, so it is read again here.
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so the list reads the output folder without asking,
        // except in the test that denies WRITE_EXTERNAL_STORAGE itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // What AppImpl registers: back on the small screens leaves the one in front.
        app.registerActivityLifecycleCallbacks(new BackPressManager());
    }

    /**
     * Creates an empty file in the output folder and sets its modification time. That time is what
     * decides the newest-first order asserted below.
     */
    private File saved(String name, long modified) throws Exception {
        File file = new File(PathUtils.getOutputPath(app), name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void myCreationsListsTheVideosNewestFirstAndPlaysOne() throws Exception {
        // notes.txt is the newest file but not a video, so the list holds two entries with new.mp4
        // first.
        saved("old.mp4", 1_000_000L);
        saved("new.mp4", 2_000_000L);
        saved("notes.txt", 3_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // items is static, so the list the screen built is read from the class.
        assertEquals(2, VideoListAdapter.items.size());
        assertEquals("new.mp4", VideoListAdapter.items.get(0).name);
        // Position 0 is the newest video, and playing it starts VideoPreviewActivity.
        creations.videoAdapter.playMedia(0);
        Intent play = shadowOf(creations).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void anEmptyFolderSaysSo() {
        // Empties the output folder so the list has nothing to show.
        for (File file : new File(PathUtils.getOutputPath(app)).listFiles()) {
            file.delete();
        }
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No videos!", creations.noVideosText.getText().toString());
    }

    @Test
    public void settingsRateOpensTheStoreMyCreationsOpensTheListAndBackLeaves() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Rate opens the store through a market URI built from the app's package name.
        settings.rateLayout.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.myCreationLayout.performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // back closes the screen, returning to the one that opened it; nothing new is started
        settings.backView.performClick();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void settingsSharesThePlayLinkAndOpensMoreAppsAndThePrivacyPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Sharing wraps a send intent in a chooser. Its text must end with the app's store link.
        settings.shareLayout.performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        settings.moreAppsLayout.performClick();
        assertEquals(MoreAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.privacyLayout.performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the scheme of the privacy page is checked.
        assertTrue(privacy.getDataString().startsWith("https://"));
    }

    @Test
    public void exitNoRateAndAMoreAppsTile() {
        // DATum is an inner class, so it is built through a MoreAppList instance. The exit screen
        // reads the static moreAppList set here.
        MoreAppList.DATum other = new MoreAppList().new DATum();
        other.setName("Other");
        other.setPackageName("com.example.other");
        SplashActivity.moreAppList = new ArrayList<>(List.of(other));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tile opens the store web page for its package name.
        exit.moreAppsRecyclerView.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other",
                shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.tvrate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        // Rate opens the store but leaves the exit screen open. Only No finishes it.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.tvNo).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitRateWithNoStoreAppOpensTheStorePageInTheBrowser() {
        // The same store page as a web URL, the one intent a browser is registered for below.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities(true), starting an intent that nothing resolves throws. The market
        // URI has no handler, so the rate tap must fall back to the web page the browser handles.
        shadowOf(app).checkActivities(true);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.tvrate).performClick();
        assertEquals(web.getDataString(), shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitYesLeavesTheApp() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Yes closes the exit screen.
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void noPurchaseMeansNoPremium() {
        // No purchase is recorded in a fresh test, so the session is not premium.
        assertFalse(AppSession.isPremium(app));
    }

    /** My Creation opened on the output folder, its list laid out. */
    private MyCreationActivity creations() {
        // The idle lets the list load the output folder before its rows are read.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return creations;
    }

    @Test
    public void aSavedVideoPlaysOnItsFileSharesThroughAChooserAndGoesHome() throws Exception {
        File video = saved("clip.mp4", 1_000_000L);
        MyCreationActivity creations = creations();
        // Tapping the only row opens the preview. The preview is then built from that intent to
        // check the file it plays.
        creations.videoRecycler.getChildAt(0).performClick();
        Intent play = shadowOf(creations).getNextStartedActivity();
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, play).setup().get();
        assertEquals(video.getAbsolutePath(), shadowOf(preview.videoView).getVideoPath());
        preview.moreShareButton.performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI may add a prefix to the path, so only its end is compared with the file's
        // path.
        assertTrue(stream.getPath().endsWith(video.getAbsolutePath()));
        preview.homeButton.performClick();
        // Home starts DataMainActivity.
        assertEquals(DataMainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the popup menu of the first row and picks the item. */
    private static void menu(MyCreationActivity creations, int item) {
        // Opens the first row's menu. ShadowPopupMenu keeps the latest popup, so the item can be
        // picked without touching the screen.
        creations.videoRecycler.getChildAt(0).findViewById(R.id.option_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void deleteRemovesTheFileAndTheEntry() throws Exception {
        File old = saved("old.mp4", 1_000_000L);
        File newest = saved("new.mp4", 2_000_000L);
        MyCreationActivity creations = creations();
        menu(creations, R.id.del_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newest.exists());
        assertTrue(old.exists());
        // The static list drops the entry as well as the file.
        assertEquals(1, VideoListAdapter.items.size());
        assertEquals("old.mp4", VideoListAdapter.items.get(0).name);
    }

    @Test
    public void detailsShowPathSizeDurationAndResolution() throws Exception {
        File video = saved("clip.mp4", 1_000_000L);
        // 2048 bytes must show as "2.00 KiB".
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // Fake metadata for this path: 65000 ms shows as "Duration: 1:05", and 64 by 48 shows as
        // "64 x 48".
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        menu(creations(), R.id.details_item);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(video.getAbsolutePath(), text(details, R.id.path));
        assertEquals("2.00 KiB", text(details, R.id.size));
        assertEquals("Duration: 1:05", text(details, R.id.time));
        assertEquals("64 x 48", text(details, R.id.res));
    }

    /**
     * Reads a TextView's text from the dialog by id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNameWithNoMimeTypeToastsInsteadOfPlaying() throws Exception {
        // A file name for which no MIME type is found, so the tap toasts and starts nothing.
        saved("wow!.mp4", 1_000_000L);
        MyCreationActivity creations = creations();
        creations.videoRecycler.getChildAt(0).performClick();
        assertEquals("Video/picture badly formatted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(creations).getNextStartedActivity());
    }

    @Test
    public void aDeniedStoragePermissionIsAskedForAgain() {
        // Denying WRITE_EXTERNAL_STORAGE with the rationale flag on makes the screen show its
        // explanation dialog. Its positive button asks again.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MyCreationActivity creations = creations();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(creations).getLastRequestedPermission();
        // The new request uses code 123 and asks only for WRITE_EXTERNAL_STORAGE.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A second denial puts the grant message where the list would be.
        creations.onRequestPermissionsResult(123, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant permission. To access your downloaded videos.", creations.noVideosText.getText().toString());
    }

    @Test
    public void moreAppsInstallOpensTheStoreAndAnEmptyListShowsNoData() {
        MoreAppList.DATum other = new MoreAppList().new DATum();
        other.setName("Other");
        other.setPackageName("com.example.other");
        SplashActivity.moreAppList = new ArrayList<>(List.of(other));
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // Install on a tile opens the market URI for that app's package name.
        more.trendingAppsRecycler.getChildAt(0).findViewById(R.id.install).performClick();
        assertEquals("market://details?id=com.example.other", shadowOf(more).getNextStartedActivity().getDataString());
        // An empty list makes the next screen show its no-data layout instead of the list.
        SplashActivity.moreAppList = new ArrayList<>();
        MoreAppActivity empty = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.noDataLayout.getVisibility());
        assertEquals(View.GONE, empty.recViewLayout.getVisibility());
    }

    @Test
    public void aPickedPhotoReachesTheCustomAlbum() throws Exception {
        File photo = new File(app.getFilesDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8 by 8 JPEG, so the album handles a file that decodes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        // Listens on the local broadcast the album sends with the picked paths.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("album_customize"));
        Intent open = new Intent(app, PhotooAlbumActivity.class).setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PhotooAlbumActivity album = Robolectric.buildActivity(PhotooAlbumActivity.class, open).setup().get();
        // The album at once starts ACTION_PICK on the images URI it was opened with.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Returns the file's URI as the picked result. The idle delivers the broadcast that
        // carries its absolute path.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals(1, received.size());
        assertEquals(List.of(photo.getAbsolutePath()), received.get(0).getStringArrayListExtra("media_path_list"));
        // After sending the broadcast the album finishes.
        assertTrue(album.isFinishing());
    }

    @Test
    public void aFailedAdLoadShowsTheFallbackCard() {
        // Built with create() only. The banner views are set to their shown-ad state before the
        // looper runs the failed load.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).create().get();
        // As a shown ad would leave them, until the stand-in's failure arrives.
        creations.smallBannerCard.setVisibility(View.GONE);
        creations.nativeBannerLayout.setVisibility(View.VISIBLE);
        creations.fbBannerLayout.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, creations.smallBannerCard.getVisibility());
        assertEquals(View.GONE, creations.nativeBannerLayout.getVisibility());
        assertEquals(View.GONE, creations.fbBannerLayout.getVisibility());
    }
    @Test
    public void aFailedFacebookBannerFallsBackToAnAdMobBanner() {
        // A plain Activity hosts the three frames handed to loadBanner.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout noLoad = new FrameLayout(activity);
        FrameLayout showLoad = new FrameLayout(activity);
        FrameLayout noNetLoad = new FrameLayout(activity);
        AdBannerHelper.loadBanner(activity, noLoad, showLoad, noNetLoad);
        // loadBanner puts the com.facebook.ads AdView in showLoad at once, and noLoad stays empty
        // until the failure callback runs.
        assertTrue(showLoad.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(0, noLoad.getChildCount());
        // the stand-in reports no fill, so the AdMob banner goes into noLoad
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noLoad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
