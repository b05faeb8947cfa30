package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.b2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The project editor: own photos open in it, play toggles, and an export lands in the saved videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectEditorTest {

    @Test
    public void ownPhotosOpenTheEditorWhichExportsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<String> photos = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            File file = new File(app.getFilesDir(), color + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        b2.b(home, photos, null, 102);
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(102, open.requestCode);

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, editor.sceneList.size());
        editor.findViewById(R.id.btnEditorPlay).performClick();
        assertTrue(editor.g());
        editor.findViewById(R.id.btnEditorPlay).performClick();
        assertEquals(false, editor.g());

        editor.findViewById(R.id.btnEditorExport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(editor.exporter.outputPath).length() > 0);
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
