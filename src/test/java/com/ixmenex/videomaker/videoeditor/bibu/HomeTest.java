/*
 * Runs the start, home, search and category-grid screens under Robolectric against a local content
 * server. The server's address is published as the server.url system property before each test and
 * cleared after. Network replies arrive on other threads, so tests wait before asserting on views,
 * static activity fields, preferences and started intents. They wait either with settle, which
 * advances the main looper in fixed steps, or with Fixtures.settle, which waits for a condition.
 * Static state a test changes, such as AppConfig2 URLs or the remoteconfig.file property, is put
 * back in finally.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvaza.AlvaZa;
import com.dordavia.AEDetailActivity;
import com.dordavia.Fixtures;

import app.ads.AppConfig2;
import app.ads.nativead.TabPagerAdapter;
import app.editor.AppSession;
import app.editor.ConfigPreferences;
import app.editor2.TemplateFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** The start and the home screens against the content server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Both storage permissions are granted up front so screens that need storage proceed without a
     * prompt; the denial test revokes them itself.
     */
    @Before
    public void startServer() throws Exception {
        System.setProperty("server.url", ContentServer.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // The property is cleared before stopping so no later test reads the address of a server
        // that is gone.
        System.clearProperty("server.url");
        ContentServer.stop();
    }

    /** Runs the main looper in steps, letting the server's replies arrive between them. */
    static void settle(long ms) throws InterruptedException {
        // Each 100 ms step idles the looper's virtual clock, then sleeps 20 ms of real time so
        // background replies can post. settle(5000) makes 50 steps, about 1 s of real waiting; any
        // ms from 1 to 100 still makes one step, and 0 makes none.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theAppStartsTheSdk() {
        // The application object is an AppImpl and has initialized the SDK by the time a test
        // runs, yet the key check returns false here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppImpl);
        assertTrue(AlvaZa.isInitialized());
        assertFalse(AlvaZa.checkAppKey(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theSplashLoadsMoreAppsThenOpensHome() throws Exception {
        // Five seconds of looper time covers the splash filling its more-apps list and moving on
        // to the home screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(5000);
        assertTrue(SplashActivity.moreAppList.size() > 0);
        assertEquals(DataMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashPausedAndResumedOpensHomeOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // within the 4 s before the splash moves on
        controller.pause().resume();
        // A pause and resume inside that window must not schedule a second start: exactly one
        // DataMainActivity intent is queued, and the second read finds none.
        settle(6000);
        SplashActivity splash = controller.get();
        assertEquals(DataMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeShowsATabPerCategoryAndPreparesTheEditor() throws Exception {
        // storageRoot is cleared first so the wait below cannot pass on a value left by an earlier
        // test.
        DataMainActivity.storageRoot = null;
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        // Four tabs means All plus the server's three categories, and waiting on storageRoot as
        // well ensures the music text has also arrived.
        Fixtures.settle(() -> home.tabLayout.getTabCount() == 4 && DataMainActivity.storageRoot != null);
        assertEquals(View.GONE, home.noDataLayout.getVisibility());
        assertEquals(4, home.tabLayout.getTabCount());
        assertEquals(List.of("All", "Love", "Birthday", "Travel"), names(home));

        // the online-music text, as the server sends it
        assertTrue(DataMainActivity.storageRoot, DataMainActivity.storageRoot.contains("Soft Piano"));
        // the editor configuration, in the session and stored (its resource hosts sent to this machine)
        assertEquals("watarmark", AppSession.getInstance().exportConfig.codecName);
        // A fresh instance reads the stored configuration back, proving it was persisted and not
        // only held in the session; the font source's host is this server's address.
        ConfigPreferences stored = new ConfigPreferences();
        assertEquals("watarmark", stored.exportConfig.codecName);
        assertEquals(System.getProperty("server.url") + "filemanage2/public/filemanage/file/appData", stored.uiConfig.fontSource);
        // the folders and the bundled music
        File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                home.getString(R.string.app_name));
        assertTrue(new File(appFolder, home.getString(R.string.image)).isDirectory());
        // The bundled raw music is copied into the app's Downloads folder under
        // DownlaodMusic/music_box.mp3 and must match the resource byte for byte.
        assertEquals(new File(appFolder, "DownlaodMusic/music_box.mp3").getPath(), home.musicPath);
        try (InputStream music = home.getResources().openRawResource(R.raw.music)) {
            assertArrayEquals(music.readAllBytes(), Files.readAllBytes(new File(home.musicPath).toPath()));
        }
    }

    @Test
    public void aTemplateInTheFirstTabsGridOpensItsDetail() throws Exception {
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        Fixtures.settle(() -> home.tabLayout.getTabCount() == 4);
        // The current pager item is the first tab's TemplateFragment, taken from the adapter
        // rather than from the view tree.
        TemplateFragment page = (TemplateFragment) ((TabPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
        Fixtures.settle(() -> page.aeAdapter.items.size() == ContentServer.PAGE_SIZE);
        // Once the first page has arrived, one idle lets the RecyclerView lay out its children so
        // that getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = home.viewPager.findViewById(R.id.recyclerView);
        // Clicking the second cell starts the detail screen for a result with request code 700,
        // carrying position 1 and a list equal to the loaded items.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(700, detail.requestCode);
        assertEquals(AEDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1, detail.intent.getIntExtra("param_ae_position", -1));
        assertEquals(page.aeAdapter.items, detail.intent.getParcelableArrayListExtra("param_ae_list"));
    }

    @Test
    public void homeWithTheServerDownShowsNoDataToReloadFrom() throws Exception {
        // Stopping the server before the activity starts makes its requests fail.
        ContentServer.stop();
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        Fixtures.settle(() -> home.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.noDataLayout.getVisibility());
        // A failed load shows the no-data view and keeps proTempDataLayout hidden.
        assertEquals(View.GONE, home.proTempDataLayout.getVisibility());
    }

    private static List<String> names(DataMainActivity home) {
        // The loop collects the typeBeans names in their stored order, which the tests compare
        // against the expected tab titles.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.typeBeans.size(); i++) {
            names.add(home.typeBeans.get(i).getName());
        }
        return names;
    }

    @Test
    public void anOfflineStartShowsNoDataAndReloadLoadsOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before being cleared so it can be restored for the reload.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        // With no active network, the no-data view is visible straight after setup without any
        // settling, and reload only shows a toast.
        assertEquals(View.VISIBLE, home.noDataLayout.getVisibility());
        home.reloadView.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        // The network is back, and Remote Config (the splash never loaded it) names the server's addresses.
        String base = System.getProperty("server.url");
        // The properties file named by remoteconfig.file supplies the addresses the reload reads,
        // all pointing at this server, while the zip password keeps its current value.
        Properties remote = new Properties();
        remote.setProperty("url_token", base + "token/");
        remote.setProperty("url_category", base + "catlist/");
        remote.setProperty("url_video", base + "videomaker/");
        remote.setProperty("zip_password", AppConfig2.zipPassword);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote-config.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            remote.store(out, null);
        }
        // The reload overwrites these static AppConfig2 URLs, so they are saved here and put back
        // in finally for the tests that follow.
        String[] urls = {AppConfig2.tokenUrl, AppConfig2.catListUrl, AppConfig2.videoMakerUrl};
        System.setProperty("remoteconfig.file", file.getPath());
        // hasLoadedApps is reset before the network is restored so the reload runs with the apps
        // marked as not loaded.
        SplashActivity.hasLoadedApps = false;
        shadowOf(connectivity).setActiveNetworkInfo(online);
        try {
            home.reloadView.performClick();
            Fixtures.settle(() -> home.tabLayout.getTabCount() == 4);
            // The reload stores the category URL taken from the file in the default preferences.
            assertEquals(base + "catlist/", PreferenceManager.getDefaultSharedPreferences(home).getString("url_category", null));
            assertEquals(View.GONE, home.noDataLayout.getVisibility());
            assertEquals(List.of("All", "Love", "Birthday", "Travel"), names(home));
        } finally {
            // The property is cleared so the file does not feed the configuration other tests
            // read.
            System.clearProperty("remoteconfig.file");
            AppConfig2.tokenUrl = urls[0];
            AppConfig2.catListUrl = urls[1];
            AppConfig2.videoMakerUrl = urls[2];
        }
    }

    @Test
    public void searchNarrowsEmptiesAndRefusesSpaces() {
        // These are the saved categories the search screen reads at start: a JSON array under
        // MyObject in yourPrefsKey, using the server's key names.
        RuntimeEnvironment.getApplication().getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE).edit()
                .putString("MyObject", "[{\"Category\":\"Love\",\"Index Number\":\"1\"},"
                        + "{\"Category\":\"Happy Birthday\",\"Index Number\":\"2\"}]").commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText query = search.findViewById(R.id.tv_search);
        // Matching ignores case and finds substrings, so birth selects Happy Birthday but not
        // Love.
        query.setText("birth");
        assertEquals(1, search.adapter.categories.size());
        // A query with no match empties the list and shows a toast.
        query.setText("zzz");
        assertEquals(0, search.adapter.categories.size());
        assertEquals("No data found !!", ShadowToast.getTextOfLatestToast());
        // A query containing a space is refused with a toast of its own.
        query.setText("a b");
        assertEquals("Please enter specific name", ShadowToast.getTextOfLatestToast());
        // a row opens that category's templates
        query.setText("birth");
        // Idling lays out the narrowed list so its first row exists to click.
        shadowOf(Looper.getMainLooper()).idle();
        search.categoryRecView.getChildAt(0).findViewById(R.id.rl).performClick();
        Intent grid = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchTemplateActivity.class.getName(), grid.getComponent().getClassName());
        // The row passes its Index Number as cat_id and its name as cat_name.
        assertEquals("2", grid.getStringExtra("cat_id"));
        assertEquals("Happy Birthday", grid.getStringExtra("cat_name"));
        // back leaves the screen
        search.findViewById(R.id.back_icon).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aCategoryGridOpensTheTemplateDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTemplateActivity.class)
                .putExtra("cat_id", "0").putExtra("cat_name", "All");
        SearchTemplateActivity grid = Robolectric.buildActivity(SearchTemplateActivity.class, intent).setup().get();
        // A fixed 2 s of settling is enough for the first page of PAGE_SIZE templates to arrive.
        settle(2000);
        assertEquals(ContentServer.PAGE_SIZE, grid.adapter.items.size());
        grid.recyclerView.getChildAt(1).performClick();
        // Clicking the second cell opens the detail screen with position 1 and the full first
        // page.
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(AEDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("param_ae_position", -1));
        assertEquals(ContentServer.PAGE_SIZE, detail.getParcelableArrayListExtra("param_ae_list").size());
    }

    @Test
    public void aCategoryGridWithTheServerDownStopsLoading() throws Exception {
        ContentServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTemplateActivity.class)
                .putExtra("cat_id", "0").putExtra("cat_name", "All");
        SearchTemplateActivity grid = Robolectric.buildActivity(SearchTemplateActivity.class, intent).setup().get();
        // With the server down the load fails: loading drops back to false, the animation is
        // hidden and currentPage stays at 0.
        Fixtures.settle(() -> !grid.loading);
        assertFalse(grid.loading);
        assertEquals(View.GONE, grid.loadingAnimation.getVisibility());
        assertEquals(0, grid.currentPage);
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTemplateActivity.class)
                .putExtra("cat_id", "0").putExtra("cat_name", "All");
        SearchTemplateActivity grid = Robolectric.buildActivity(SearchTemplateActivity.class, intent).setup().get();
        Fixtures.settle(() -> grid.adapter.items.size() == ContentServer.PAGE_SIZE);
        // Scrolling far past the end triggers the next page, and since the server holds 6
        // templates, that page is the last and sets lastPage.
        grid.recyclerView.scrollBy(0, 100_000);
        Fixtures.settle(() -> grid.lastPage);
        // the server's 6 templates: a full first page and 2 more
        assertEquals(6, grid.adapter.items.size());
        // Scrolling away and back to the end must not load anything more once lastPage is set, so
        // the count stays at 6.
        grid.recyclerView.scrollBy(0, -100_000);
        grid.recyclerView.scrollBy(0, 100_000);
        settle(500);
        assertEquals(6, grid.adapter.items.size());
    }

    @Test
    public void aDeniedStoragePermissionLeadsToTheAppSettingsOrClosesTheSplash() {
        // Both permissions are denied, and a rationale is allowed for write storage, before the
        // splash starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // the request made on start
        shadowOf(splash).clearNextStartedActivities();
        // Delivering a denial for request code 1 brings up permissionDialog, whose positive button
        // opens this app's details page in system settings.
        splash.onRequestPermissionsResult(1, write, denied);
        splash.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());

        // Cancel, then "No" in the second prompt, closes the splash without opening home
        splash.onRequestPermissionsResult(1, write, denied);
        // The negative button leads to a second prompt, the latest alert dialog, whose negative
        // button finishes the splash without starting home.
        splash.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
