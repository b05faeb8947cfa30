// Stand-in for b.p.a.a_2, the obfuscated androidx.localbroadcastmanager.content.LocalBroadcastManager
// (not served here). It is the type of the one LocalBroadcastManager instance.
package b.p.a;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class a_2 extends LocalBroadcastManager {

    public a_2(Context appContext) {
        super(appContext);
    }

    /** getInstance. */
    public static a_2 a(Context context) {
        return (a_2) getInstance(context);
    }

    /** sendBroadcast. */
    public boolean c(Intent intent) {
        return sendBroadcast(intent);
    }
}
