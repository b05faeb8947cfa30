// Stand-in for androidx.multidex.MultiDex (not served here): the host loads all classes itself, so
// there is nothing to install.
package androidx.multidex;

import android.content.Context;

import java.io.File;

/**
 * IS_VM_MULTIDEX_CAPABLE is fixed true; androidx derives it from java.vm.version.
 */
public class MultiDex {

    /** True: the VM already supports multidex. */
    public static boolean IS_VM_MULTIDEX_CAPABLE = true;

    /** Installs the secondary dex files; does nothing on this host. */
    public static void doInstallation(Context context, File sourceApk, File dataDir, String secondaryFolder,
                         String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) throws Exception {
    }
}
