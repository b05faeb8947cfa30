// Stand-in for androidx.activity.OnBackPressedDispatcher (not served here): it has no callbacks of its
// own, so a back press runs the activity's default back.
package androidx.activity;

public class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * Always runs the fallback; androidx first hands the press to the most recently added enabled
     * callback.
     */
    public void onBackPressed() {
        fallback.run();
    }
}
