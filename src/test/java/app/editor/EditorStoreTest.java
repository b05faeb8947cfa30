package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.ExportConfig;
import app.draft.DraftInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the editor keeps on the device: its stored configurations and a draft's files. */
@RunWith(RobolectricTestRunner.class)
public class EditorStoreTest {

    @Test
    public void anUnreadableConfigFallsBackAndANullOneIsRemoved() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        ExportConfig fallback = new ExportConfig(new ExportConfig.ExportConfigBuilder(), null);
        prefs.edit().putString("export_configuration_key", "%%%%").commit();
        assertSame(fallback, ConfigPreferences.loadParcelable(prefs, "export_configuration_key", fallback));

        assertTrue(ConfigPreferences.saveParcelable(prefs, "export_configuration_key", fallback));
        assertFalse(ConfigPreferences.saveParcelable(prefs, "export_configuration_key", null));
        assertFalse(prefs.contains("export_configuration_key"));
    }

    @Test
    public void aDraftsFolderIsDeleted() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft/1/media");
        folder.mkdirs();
        assertTrue(new File(folder, "clip.png").createNewFile());
        DraftInfo draft = new DraftInfo();
        draft.path = folder.getParent();
        new DeleteFilesTask(draft).run();
        assertFalse(new File(draft.path).exists());
    }
}
