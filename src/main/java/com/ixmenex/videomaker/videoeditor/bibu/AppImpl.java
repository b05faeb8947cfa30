/*
 * Sets up process-wide state before any screen opens. attachBaseContext applies the language
 * stored by LanguageHelper and, on runtimes without built-in multidex support, installs the
 * secondary dex files itself. onCreate registers BackPressManager for every activity's lifecycle,
 * runs initSdk, and stores the language preferences in LanguageHelper.prefs. initSdk chooses a
 * storage directory, keeps its path in storagePath and passes it to AppSession.initialize, then
 * starts AdInitializer and Fresco.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.alvaza.utils.Log;

import app.ads.nativead.AlbumNavigator;
import app.editor.AdInitializer;
import app.editor.AppSession;
import app.config.LanguageHelper;

import java.io.File;

public class AppImpl extends Application {

    /**
     * Absolute path of the "ve" directory chosen in initSdk; it stays null until onCreate has
     * called initSdk.
     */
    public String storagePath;

    public void initSdk() {
        boolean debug = false;
        try {
             // Debug mode follows the manifest's debuggable flag; any exception while reading it
             // leaves debug false.
             if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)debug=true;
        } catch (Exception ignored) {
        }
        AppSession.setDebugMode(debug);
        File storageDir = null;
        // The app-specific external "ve" directory is preferred when external storage is mounted;
        // getExternalFilesDir may return null.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()))
            storageDir = getExternalFilesDir("ve");
        // If that gave null or no directory, the path falls back to "ve" under the external
        // storage root, used without checking that it exists.
        if (null == storageDir || !storageDir.isDirectory())
            storageDir = new File(Environment.getExternalStorageDirectory(), "ve");
        storagePath = storageDir.getAbsolutePath();
        Log.e("hhhh","==========path=========="+ storagePath);
        AppSession.initialize(this, storagePath, "YOUR_APP_KEY", "YOUR_APP_SECRET",new AlbumNavigator().getNavigationListener());

        AdInitializer.getInstance().init(this);
        try{
            // A Fresco failure is printed and swallowed so startup still completes.
            Fresco.initialize(this);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public void attachBaseContext(Context base) {
        // The language is applied before super so the context every component inherits carries
        // that locale.
        super.attachBaseContext(LanguageHelper.applyLanguage(base,LanguageHelper.getLanguageIndex(base)));
        // Only older VMs take this path. If getApplicationInfo throws, applicationInfo stays null
        // and installation is skipped; any exception from doInstallation is rethrown as a
        // RuntimeException with its message, which stops startup.
        if (!MultiDex.IS_VM_MULTIDEX_CAPABLE){
            ApplicationInfo applicationInfo = null;
            try {
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException ex) {
                }
                if (applicationInfo != null) {
                    MultiDex.doInstallation(this,
                            new File(applicationInfo.sourceDir),
                            new File(applicationInfo.dataDir),
                            "secondary-dexes", "", true);
                }
            } catch (Exception th) {
                RuntimeException runtimeException = new RuntimeException("MultiDex installation failed (" + th.getMessage() + ").");
                throw runtimeException;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new BackPressManager());
        initSdk();

        // getLanguageIndex already opened the same preferences during attachBaseContext.
        LanguageHelper.prefs = getSharedPreferences("rdLanguageConfig", Context.MODE_PRIVATE);
        LanguageHelper.prefs.getInt("custom_language_pref_key", 0);
    }


}
