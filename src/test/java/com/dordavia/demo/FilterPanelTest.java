package com.dordavia.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.AppSession;
import app.editor.data.FilterDbHelper;
import app.editor.model.FilterItem2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;

/** The category editor's filter panel: a filter downloaded from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterPanelTest {

    private Application app;
    private String photo;

    @Before
    public void photoScene() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private VideoEditAloneActivity openFilters() throws Exception {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(photo);
        Intent intent = new Intent(app, VideoEditAloneActivity.class)
                .putExtra("edit_classify", "Filter").putExtra("intent_extra_scene", scene);
        VideoEditAloneActivity editor = Robolectric.buildActivity(VideoEditAloneActivity.class, intent).setup().get();
        settle(() -> !editor.L);
        assertFalse(editor.L);
        return editor;
    }

    @Test
    public void anOnlineFilterIsDownloadedStoredAndApplied() throws Exception {
        String base = ContentServer.start();
        try {
            AppSession.getInstance().uiConfig.filterUrl = base + "resource/";
            VideoEditAloneActivity editor = openFilters();
            RecyclerView list = editor.J.rootView.findViewById(R.id.recyclerViewFilter);
            settle(() -> list.getChildCount() == 3);
            assertEquals(3, editor.J.adapter.getItemCount());
            assertEquals("Warm", editor.J.adapter.getItem(1).name);
            assertEquals("Cold", editor.J.adapter.getItem(2).name);

            FilterItem2 warm = editor.J.adapter.getItem(1);
            list.getChildAt(1).performClick();
            settle(() -> editor.x.filterConfig != null);
            assertTrue(new File(warm.localPath).length() > 0);
            assertNotEquals(0, editor.x.filterConfig.getId());
            // The download is remembered by its url.
            SQLiteDatabase db = FilterDbHelper.getInstance().openHelper.getReadableDatabase();
            try (Cursor row = db.query("filterInfo", null, "_url = ?", new String[]{warm.url}, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(warm.localPath, row.getString(row.getColumnIndex("_LOCAL")));
                assertEquals("Warm", row.getString(row.getColumnIndex("_name")));
            }
        } finally {
            AppSession.getInstance().uiConfig.filterUrl = null;
            ContentServer.stop();
        }
    }

    @Test
    public void aBuiltInFilterIsTakenFromTheCheckedGroup() throws Exception {
        AppSession.getInstance().uiConfig.filterUrl = "";
        VideoEditAloneActivity editor = openFilters();
        RecyclerView list = editor.y.filterList;
        // The first group: row 2 is filter 6.
        list.getChildAt(2).performClick();
        assertEquals(0, editor.x.filterType);
        assertEquals(6, editor.x.filterValue);
        assertEquals(6, editor.x.baseFilter);
        assertNull(editor.x.filterConfig);
        // Another tab lists its own group; a tap there carries that group.
        editor.y.filterGroup.check(R.id.rbFliterGeTe);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        assertEquals(1, editor.x.filterType);
        assertEquals(11, editor.x.filterValue);
        assertEquals(11, editor.x.baseFilter);
    }
}
