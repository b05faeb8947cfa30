/*
 * Chooses the app locale from a stored preference index and returns a Context configured for it.
 * getLanguageIndex reads the index. applyLanguage maps 1 to Chinese, 2 to English, and any other
 * value to the first system locale captured when the class loaded.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.alvaza.base.lib.utils.CoreUtils;

import java.util.Locale;

public class LanguageHelper {
    public static SharedPreferences prefs;
    public static LocaleList systemLocales;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocales = LocaleList.getDefault();
        }
    }

    public static Context applyLanguage(Context context, int languageIndex) {
        // Below Android N the context is returned unchanged, so the preference has no effect
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources resources = context.getResources();
            Locale locale;
            if(languageIndex == 1)
                locale = Locale.CHINESE;
            else if(languageIndex == 2)
                locale = Locale.ENGLISH;
            else {
                if(CoreUtils.hasN() && systemLocales != null && systemLocales.size() >= 1)
                    locale = systemLocales.get(0);
                else
                    locale = Locale.getDefault();
            }
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            return context.createConfigurationContext(configuration);
        } else {
            return context;
        }
    }

    public static int getLanguageIndex(Context context) {
        // The preferences object is cached from the first context passed in. A missing key gives
        // 0, which selects the system option.
        if (prefs == null)
            prefs = context.getSharedPreferences("rdLanguageConfig", Context.MODE_PRIVATE);
        return prefs.getInt("custom_language_pref_key", 0);
    }

}
