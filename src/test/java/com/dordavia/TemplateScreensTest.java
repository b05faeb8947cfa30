/*
 * Robolectric tests for the screens around a template: the detail screen's handling of the
 * preview's result and of saved versus remote settings, the text-image editor's round trip, the
 * one-item folder picker, and the order screen's add cell. Each test builds its activity from an
 * intent and drives its views, or calls onActivityResult directly. It then reads the result code
 * and intent Robolectric recorded. The picker reads its media through FolderStore, registered as
 * the media store provider. The settings test changes static AppConfig2 fields and restores them
 * in finally.
 */
package com.dordavia;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioGroup;

import app.ads.AppConfig2;
import app.editor.model.ExtPicInfo;
import app.editor.template.model.AEResource;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The template screen's result and server settings, the text-image re-edit, the one-item picker and the order screen's add cell. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateScreensTest {

    private Application app;

    /**
     * Grants both storage permissions before every test so the screens' file reads and writes
     * pass.
     */
    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Writes a green PNG at files/dir/name and returns its path. The name only names the file, so
     * made.mp4 still holds the PNG.
     */
    private String photo(String dir, String name) throws Exception {
        return png(new File(new File(app.getFilesDir(), dir), name), Color.GREEN);
    }

    /**
     * Builds the detail screen on a one-item template list at position 0, with both URLs on the
     * loopback address.
     */
    private AEDetailActivity detail() {
        AEResource item = new AEResource();
        item.name = "Photo Pair";
        item.videoUrl = "http://127.0.0.1:9/sample.mp4";
        item.downloadUrl = "http://127.0.0.1:9/pair.zip";
        item.updateTime = "1";
        ArrayList<AEResource> list = new ArrayList<>(List.of(item));
        Intent intent = new Intent(app, AEDetailActivity.class)
                .putParcelableArrayListExtra("param_ae_list", list).putExtra("param_ae_position", 0);
        return Robolectric.buildActivity(AEDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theMadeVideoGoesBackToTheCallerAndOpensInThePlayer() throws Exception {
        // Sends the preview's result under request 600 straight to onActivityResult. The detail
        // screen must return the same path as its own OK result, move selectedIndex from 0 to 1,
        // and start VideoPreviewActivity. That value of 1 is what VideoPreviewTest sets to make
        // the rate dialog appear.
        AppConfig2.selectedIndex = 0;
        AEDetailActivity detail = detail();
        String saved = photo("out", "made.mp4");
        detail.onActivityResult(600, Activity.RESULT_OK, new Intent().putExtra("edit_result", saved));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(saved, shadowOf(detail).getResultIntent().getStringExtra("edit_result"));
        assertEquals(1, AppConfig2.selectedIndex);
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void theTemplateScreenLoadsTheSavedUrlsThenTheRemoteOnes() throws Exception {
        String[] kept = {AppConfig2.zipPassword, AppConfig2.tokenUrl, AppConfig2.catListUrl, AppConfig2.videoMakerUrl};
        // zipPassword is first set to a value that neither the preferences nor the remote file
        // hold, so the assertion below shows it was replaced.
        AppConfig2.zipPassword = "zip_password";
        // Saved preferences hold one set of values and the file named by remoteconfig.file holds
        // another. After the detail screen starts and the looper idles, every field must carry the
        // remote value, and the new url_video must be written back to the preferences.
        // url_category is equal in both sources.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("zip_password", "saved").putString("url_token", "http://saved/token/")
                .putString("url_category", "http://saved/cat/").putString("url_video", "http://saved/video/").commit();
        Properties remote = new Properties();
        remote.setProperty("zip_password", "secret");
        remote.setProperty("url_token", "http://remote/token/");
        remote.setProperty("url_category", "http://saved/cat/");
        remote.setProperty("url_video", "http://remote/video/");
        File file = new File(app.getFilesDir(), "remote-config.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            remote.store(out, null);
        }
        // The property is cleared and the four statics restored in finally, so later tests see
        // neither the file nor these values even after a failed assertion.
        System.setProperty("remoteconfig.file", file.getPath());
        try {
            AEDetailActivity detail = detail();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("secret", AppConfig2.zipPassword);
            assertEquals("http://remote/token/", AppConfig2.tokenUrl);
            assertEquals("http://saved/cat/", AppConfig2.catListUrl);
            assertEquals("http://remote/video/", AppConfig2.videoMakerUrl);
            assertEquals("http://remote/video/", PreferenceManager.getDefaultSharedPreferences(detail).getString("url_video", null));
        } finally {
            System.clearProperty("remoteconfig.file");
            AppConfig2.zipPassword = kept[0];
            AppConfig2.tokenUrl = kept[1];
            AppConfig2.catListUrl = kept[2];
            AppConfig2.videoMakerUrl = kept[3];
        }
    }

    @Test
    public void aSavedTextImageReopensWithItsTextAndSideAndComesBackUpdated() {
        // The info carries Old line and side 2, plus the values that come back as bgColorPosition
        // 3 and textColorPosition 4. The screen is opened under request 993 and must show the text
        // with rbRightSide checked for side 2.
        ExtPicInfo info = new ExtPicInfo(Color.BLACK, Color.WHITE, "Old line", null, 2, 0, 3, 4);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExtPhotoActivity.startForResult(host, info, 993);
        ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(993, start.requestCode);
        ExtPhotoActivity text = Robolectric.buildActivity(ExtPhotoActivity.class, start.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Old line", text.editPic.getText().toString());
        assertEquals(R.id.rbRightSide, ((RadioGroup) text.findViewById(R.id.rbRightSide).getParent()).getCheckedRadioButtonId());

        text.editPic.setText("New line");
        // btnRight confirms. The result is OK with the edited text, the side and both positions
        // unchanged, and extra_media_objects_ext_isextpic set to 1.
        text.findViewById(R.id.btnRight).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        ExtPicInfo back = shadowOf(text).getResultIntent().getParcelableExtra("extra_ext_pic_info");
        assertEquals("New line", back.text);
        assertEquals(2, back.textSide);
        assertEquals(3, back.bgColorPosition);
        assertEquals(4, back.textColorPosition);
        assertEquals(1, shadowOf(text).getResultIntent().getIntExtra("extra_media_objects_ext_isextpic", 0));
    }

    @Test
    public void theOneItemPickerReturnsThePathTappedInAFolderAndBackShowsTheFolders() throws Exception {
        // Opens the picker for images (media_type false) on two folders holding one photo each.
        // Tapping Camera shows its single photo, and back returns to the folders without
        // finishing. Tapping the photo returns its path as a plain string in extra_media_list and
        // finishes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String wanted = photo("Camera", "a.png");
        photo("Shots", "b.png");
        // Registers FolderStore under MediaStore.AUTHORITY so the picker's media store queries
        // reach it.
        Robolectric.buildContentProvider(FolderStore.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent(app, SelectMediaActivity2.class).putExtra("media_type", false);
        SelectMediaActivity2 picker = Robolectric.buildActivity(SelectMediaActivity2.class, intent).setup().get();
        settle(() -> picker.folderGrid.getChildCount() == 2);
        assertEquals(2, picker.folderGrid.getChildCount());
        View camera = null;
        // The adapter's folder order is not assumed, so the Camera cell is found by name.
        for (int i = 0; i < 2; i++) {
            if ("Camera".equals(picker.folderAdapter.items.get(i).name)) {
                camera = picker.folderGrid.getChildAt(i);
            }
        }
        camera.performClick();
        settle(() -> picker.mediaGrid.getChildCount() == 1);
        assertEquals(View.VISIBLE, picker.mediaGrid.getVisibility());

        picker.onBackPressed();
        assertEquals(View.VISIBLE, picker.folderGrid.getVisibility());
        assertEquals(View.GONE, picker.mediaGrid.getVisibility());
        assertFalse(picker.isFinishing());

        // Reuses the Camera cell found earlier, which the folder grid kept while it was hidden.
        camera.performClick();
        settle(() -> picker.mediaGrid.getChildCount() == 1);
        picker.mediaGrid.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(wanted, shadowOf(picker).getResultIntent().getStringExtra("extra_media_list"));
        assertTrue(picker.isFinishing());
    }

    /** The media store: photos under files/<folder>/, one bucket per folder. */
    public static class FolderStore extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            // Ids count every file in both folders, including files the filter skips. A file
            // therefore keeps the same id and DATE_TAKEN (1000 ms × id) whatever folder is asked
            // for.
            int id = 0;
            for (String folder : new String[]{"Camera", "Shots"}) {
                File[] files = new File(getContext().getFilesDir(), folder).listFiles();
                // listFiles gives null for a missing folder, which is treated as an empty one.
                for (File file : files == null ? new File[0] : files) {
                    id++;
                    // When a first selection argument is given, it is taken as a folder name and
                    // keeps only that folder. The selection text itself is not read.
                    if (args != null && args.length > 0 && !args[0].equals(folder)) {
                        continue;
                    }
                    Object[] values = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // Fills only the requested columns, in their requested order. Bucket id
                        // and display name both carry the folder name, and any other column is
                        // null.
                        switch (projection[c]) {
                            case MediaStore.MediaColumns._ID -> values[c] = id;
                            case MediaStore.MediaColumns.DATA -> values[c] = file.getPath();
                            case MediaStore.Images.ImageColumns.DATE_TAKEN -> values[c] = 1000L * id;
                            case MediaStore.Images.ImageColumns.BUCKET_ID -> values[c] = folder;
                            case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME -> values[c] = folder;
                            default -> values[c] = null;
                        }
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }
    }

    @Test
    public void theAddCellInsertsPickedMediaAfterTheSelectedScene() throws Exception {
        // Builds three one-photo scenes. A tap on cell 0 selects the first scene, and cell 3, just
        // after the three scenes, is the add cell. The add cell starts Simple_SelectMediaActivity
        // under request 1. The picked photo goes in right after the selected scene, so confirm
        // returns 1, 4, 2, 3.
        List<String> paths = List.of(photo("p", "1.png"), photo("p", "2.png"), photo("p", "3.png"));
        ArrayList<Scene> scenes = new ArrayList<>();
        for (String path : paths) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(path);
            scenes.add(scene);
        }
        Intent intent = new Intent(app, SortMediaActivity.class).putParcelableArrayListExtra("intent_extra_scene", scenes);
        SortMediaActivity sort = Robolectric.buildActivity(SortMediaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sort.gridView.performItemClick(sort.gridView.getChildAt(0));
        sort.gridView.performItemClick(sort.gridView.getChildAt(3));
        ShadowActivity.IntentForResult add = shadowOf(sort).getNextStartedActivityForResult();
        assertEquals(1, add.requestCode);
        assertEquals(Simple_SelectMediaActivity.class.getName(), add.intent.getComponent().getClassName());

        String added = photo("p", "4.png");
        ArrayList<MediaObject> picked = new ArrayList<>(List.of(new MediaObject(added)));
        shadowOf(sort).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_media_list", picked));
        shadowOf(Looper.getMainLooper()).idle();
        sort.findViewById(R.id.public_menu_sure).performClick();
        ArrayList<Scene> order = shadowOf(sort).getResultIntent().getParcelableArrayListExtra("intent_extra_scene");
        List<String> returned = new ArrayList<>();
        for (Scene scene : order) {
            // Only the first media of each returned scene is read, since each scene here holds one
            // photo.
            returned.add(scene.getAllMedia().get(0).getMediaPath());
        }
        assertEquals(List.of(paths.get(0), added, paths.get(1), paths.get(2)), returned);
    }
}
