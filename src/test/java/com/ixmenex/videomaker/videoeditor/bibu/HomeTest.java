package com.ixmenex.videomaker.videoeditor.bibu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alvaza.AlvaZa;
import com.dordavia.AEDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** The start and the home screens against the content server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty("server.url", ContentServer.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        System.clearProperty("server.url");
        ContentServer.stop();
    }

    /** Runs the main looper in steps, letting the server's replies arrive between them. */
    static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void theAppStartsTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppImpl);
        assertTrue(AlvaZa.isInitialized());
    }

    @Test
    public void theSplashLoadsMoreAppsThenOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(5000);
        assertTrue(SplashActivity.moreAppList.size() > 0);
        assertEquals(DataMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsATabPerCategory() throws Exception {
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        settle(2000);
        assertEquals(View.GONE, home.noDataLayout.getVisibility());
        assertEquals(4, home.tabLayout.getTabCount());
        assertEquals(List.of("All", "Love", "Birthday", "Travel"), names(home));
    }

    private static List<String> names(DataMainActivity home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.typeBeans.size(); i++) {
            names.add(home.typeBeans.get(i).getName());
        }
        return names;
    }

    @Test
    public void anOfflineStartShowsNoDataAndReloadAsksForTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DataMainActivity home = Robolectric.buildActivity(DataMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.noDataLayout.getVisibility());
        home.reloadView.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNarrowsEmptiesAndRefusesSpaces() {
        RuntimeEnvironment.getApplication().getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE).edit()
                .putString("MyObject", "[{\"Category\":\"Love\",\"Index Number\":\"1\"},"
                        + "{\"Category\":\"Happy Birthday\",\"Index Number\":\"2\"}]").commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText query = search.findViewById(R.id.tv_search);
        query.setText("birth");
        assertEquals(1, search.adapter.categories.size());
        query.setText("zzz");
        assertEquals(0, search.adapter.categories.size());
        assertEquals("No data found !!", ShadowToast.getTextOfLatestToast());
        query.setText("a b");
        assertEquals("Please enter specific name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryGridOpensTheTemplateDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTemplateActivity.class)
                .putExtra("cat_id", "0").putExtra("cat_name", "All");
        SearchTemplateActivity grid = Robolectric.buildActivity(SearchTemplateActivity.class, intent).setup().get();
        settle(2000);
        assertEquals(ContentServer.PAGE_SIZE, grid.adapter.items.size());
        grid.recyclerView.getChildAt(1).performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(AEDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("param_ae_position", -1));
        assertEquals(ContentServer.PAGE_SIZE, detail.getParcelableArrayListExtra("param_ae_list").size());
    }
}
