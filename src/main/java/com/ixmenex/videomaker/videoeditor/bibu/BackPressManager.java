/*
 * Tracks the most recently resumed activity through lifecycle callbacks and finishes it when a
 * back press is handled. Because current is static, handleBack can be called from anywhere without
 * a reference to the screen.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Back on the secondary home screens (search, settings): leaves the screen in front. AppImpl
 * registers it for the activities' lifecycle, so it knows which screen that is.
 */
public class BackPressManager implements Application.ActivityLifecycleCallbacks {
    /** The activity resumed last. */
    public static WeakReference<Activity> current;

    /** Leaves the screen the back press came from (the one in front). */
    public static void handleBack() {
        // Does nothing if no activity has resumed yet or the referenced one has been collected.
        Activity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
