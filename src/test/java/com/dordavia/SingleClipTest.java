package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The screens that change one clip: crop and rotate, speed, photo duration, filter, and the folder browser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleClipTest {

    private Scene scene;

    @Before
    public void photoScene() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scene = VirtualVideo.createScene();
        scene.addMedia(file.getPath());
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_extra_scene", scene);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static Scene resultScene(Activity activity) {
        return result(activity).getParcelableExtra("intent_extra_scene");
    }

    @Test
    public void aRotationComesBackOnTheClip() {
        CropRotateMirrorActivity crop = open(CropRotateMirrorActivity.class);
        crop.findViewById(R.id.cropRotateRight).performClick();
        crop.findViewById(R.id.cropConfirm).performClick();
        assertEquals(90, resultScene(crop).getAllMedia().get(0).getAngle());
    }

    @Test
    public void theSpeedBarSetsTheClipsSpeed() {
        SpeedPreviewActivity speed = open(SpeedPreviewActivity.class);
        ((SeekBar) speed.findViewById(R.id.speedBar)).setProgress(35);
        speed.findViewById(R.id.speedConfirm).performClick();
        assertEquals(2f, resultScene(speed).getAllMedia().get(0).getSpeed(), 0.001f);
    }

    @Test
    public void aPhotoShowsForTheChosenTime() {
        ImageDurationActivity duration = open(ImageDurationActivity.class);
        ((SeekBar) duration.findViewById(R.id.durationBar)).setProgress(40);
        duration.findViewById(R.id.durationConfirm).performClick();
        assertEquals(5f, resultScene(duration).getDuration(), 0.001f);
    }

    @Test
    public void theTappedFilterIsReturned() {
        MediaFilterActivity filter = open(MediaFilterActivity.class);
        ((LinearLayout) filter.findViewById(R.id.filterList)).getChildAt(2).performClick();
        filter.findViewById(R.id.filterConfirm).performClick();
        assertEquals(2, result(filter).getIntExtra("filter_id", -1));
    }

    @Test
    public void theFolderBrowserReturnsTheTappedFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "songs");
        dir.mkdirs();
        File song = new File(dir, "a.mp3");
        song.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SightseeingFileActivity.class)
                .putExtra("path", dir.getPath()).putExtra("extensions", new String[]{"mp3"});
        SightseeingFileActivity browser = Robolectric.buildActivity(SightseeingFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = browser.findViewById(R.id.sightseeingList);
        shadowOf(list).populateItems();
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).contains("a.mp3")) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        assertEquals(song.getAbsolutePath(), result(browser).getStringExtra("file_path"));
    }
}
