// Stand-in for b.q.a_2, the obfuscated androidx.multidex.MultiDex (not served here): the host loads
// all classes itself, so there is nothing to install.
package b.q;

import android.content.Context;

import java.io.File;

public class a_2 {

    /** True: the VM already supports multidex. */
    public static boolean b = true;

    /** install; does nothing on this host. */
    public static void c(Context context, File sourceApk, File dataDir, String secondaryFolder,
                         String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) throws Exception {
    }
}
