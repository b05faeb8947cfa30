/*
 * Checks that the language index stored in preferences decides the locale of a BaseActivity's
 * resources, and that with no index stored the first system locale is used.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.editor.BaseActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stored app language on the screens' resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageTest {

    /** A screen with nothing of its own, so only BaseActivity's context handling runs. */
    public static class Screen extends BaseActivity {
    }

    @After
    public void forgetTheStoredLanguage() {
        // the helper keeps its preferences in a static; later tests get a fresh application
        LanguageHelper.prefs = null;
    }

    private static Locale screenLocale(Integer index) {
        // Also cleared before each launch, so every call makes the helper read the preferences
        // just written.
        LanguageHelper.prefs = null;
        Application app = RuntimeEnvironment.getApplication();
        if (index != null) {
            // commit writes synchronously, so the index is already stored when the activity is
            // built.
            app.getSharedPreferences("rdLanguageConfig", Context.MODE_PRIVATE).edit()
                    .putInt("custom_language_pref_key", index).commit();
        }
        // create is enough to run BaseActivity's context handling; the locale is read from the
        // screen's own resources.
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        return screen.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void theStoredLanguageIsTheScreensLocaleAndNoneFollowsTheSystem() {
        // Index 1 must give Chinese and index 2 English whatever the system locale is; only the
        // call with nothing stored should match it.
        Locale system = LanguageHelper.systemLocales.get(0);
        assertEquals(system, screenLocale(null));
        assertEquals(Locale.CHINESE, screenLocale(1));
        assertEquals(Locale.ENGLISH, screenLocale(2));
    }
}
