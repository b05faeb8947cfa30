/*
 * Walks through the app from the splash against a local content server: it writes a Remote Config
 * properties file, points the app at it and at the server through system properties, then builds
 * each screen the previous one started until none follows. Each step lets the main looper and real
 * time run so replies from the server can arrive before the next screen is read. The last screen's
 * texts are printed and its window is drawn to a PNG with native graphics. The finally block
 * clears both properties and stops the server, so later tests in the same JVM do not see them.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;

/**
 * Starts the app (`mvn -q test -Dtest=Start`): the content server on 127.0.0.1, Remote Config and
 * server.url pointing at it, the splash with storage permission granted, then each screen the app
 * opens in turn. Prints the screen that shows with its visible texts and saves it as
 * target/start-&lt;screen&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The base URL returned here starts every remote key, each with its own path ending in a
        // slash.
        String base = ContentServer.start();
        try {
            Properties remote = new Properties();
            remote.setProperty("url_token", base + "token/");
            remote.setProperty("url_category", base + "catlist/");
            remote.setProperty("url_video", base + "videomaker/");
            remote.setProperty("zip_password", "local-zip-password");
            // Resolved against the working directory so the property holds a full path.
            File config = new File("target/start-remote-config.properties").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(config)) {
                remote.store(out, "Remote Config for the start");
            }
            System.setProperty("remoteconfig.file", config.getPath());
            System.setProperty("server.url", base);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("screen: SplashActivity");
            settle(Duration.ofSeconds(5));
            Intent next;
            // Stops when nothing was started, or when the start has no component, as with a view
            // or chooser intent, which cannot be built as an activity class.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
                // asSubclass throws ClassCastException if the started class is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("screen: " + screen.getSimpleName());
                // The started intent is passed on so the next screen receives its data and extras.
                activity = Robolectric.buildActivity(screen, next).setup().get();
                settle(Duration.ofSeconds(3));
            }
            System.out.println("shows: " + activity.getClass().getSimpleName());
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            // The bitmap takes the decor view's laid-out size; native graphics mode makes the
            // drawing real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + png);
        } finally {
            System.clearProperty("remoteconfig.file");
            System.clearProperty("server.url");
            ContentServer.stop();
        }
    }

    /** Runs the main looper through the given time in steps, letting network replies arrive between them. */
    private static void settle(Duration time) throws InterruptedException {
        // Five seconds gives 50 steps; each moves the looper clock 100 ms and sleeps 100 ms of
        // real time so server threads can answer.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Prints the text of every shown TextView under the view. */
    private static void printTexts(View view) {
        // isShown is false for a hidden view or one under a hidden parent; empty texts are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Visits children depth first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
