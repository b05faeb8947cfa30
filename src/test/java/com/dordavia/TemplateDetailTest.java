package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.editor.template.model.AEResource;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;

/** A template's detail screen: its sample, the package download, and the picker and text screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateDetailTest {

    private String base;

    @Before
    public void startServer() throws Exception {
        base = ContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void theDownloadedPackageOpensThePickerForItsPhotos() throws Exception {
        AEResource item = new AEResource();
        item.name = "Photo Pair";
        item.videoUrl = base + "files/video/sample.mp4";
        item.downloadUrl = base + "files/templates/photo_pair.zip";
        item.updateTime = "1";
        item.picNum = 2;
        ArrayList<AEResource> list = new ArrayList<>();
        list.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AEDetailActivity.class)
                .putParcelableArrayListExtra("param_ae_list", list).putExtra("param_ae_position", 0);
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class, intent).setup().get();
        assertEquals("Photo Pair", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());

        detail.previewButton.performClick();
        Intent picker = null;
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            picker = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(picker);
        assertTrue(new File(AEDetailActivity.buildZipPath(item)).exists());
        assertEquals(SelectMediaActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("ae_media_pic_num", 0));
        assertTrue(new File(picker.getStringExtra("path"), "data.json").exists());
    }

    @Test
    public void aTypedTextBecomesAPicture() {
        ExtPhotoActivity text = Robolectric.buildActivity(ExtPhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        text.editPic.setText("Hello");
        text.findViewById(R.id.btnRight).performClick();
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals(1, result.getParcelableArrayListExtra("extra_media_list").size());
        assertNotNull(result.getParcelableExtra("extra_ext_pic_info"));
    }
}
