// Stand-in for the app store's billing service (in-app purchases), which can't be reached here.
// It knows of no purchase, so every product answers unpaid.
package app.store;

import android.content.Context;

public class StoreBilling {

    /** Whether the user bought productId: never, here. */
    public static boolean isPurchased(Context context, String productId) {
        return false;
    }
}
