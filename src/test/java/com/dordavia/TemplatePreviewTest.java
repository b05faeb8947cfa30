/*
 * Robolectric tests that drive the template preview screen from start to export. Each test builds
 * a plain caller activity with storage granted and starts the preview through its startForResult
 * entry point on solid-colour PNG photos. It then waits until the preview has finished its
 * snapshot chain and filled its clip list. The tests click views and feed results back with
 * receiveResult, as if the trim, pick, text or music screen had returned. They then check the
 * preview's fields, the renderer's lines logged under EnhanceVideoEditor, and the result the
 * preview sets.
 */
package com.dordavia;

import static com.dordavia.Fixtures.png;
import static com.dordavia.Fixtures.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.ClipItem;
import app.editor.template.model.AEResource;
import app.utils.DownloadDialogHelper;
import app.utils.PathUtils;

import com.alvaza.models.MediaObject;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ContentServer;

/** A template filled with two photos of ours: its preview, a trimmed or replaced clip, background music, the export and its cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatePreviewTest {

    private Application app;
    private Activity host;

    /**
     * Runs before every test. It grants both storage permissions so the screens' file access
     * passes, and it builds a set-up plain activity that acts as the caller of startForResult.
     */
    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs after every test, whether or not the test started the content server, so the server and
     * the server.url property from the text test never reach the next test.
     */
    @After
    public void stopServer() {
        ContentServer.stop();
        System.clearProperty("server.url");
    }

    /**
     * Writes a PNG of one solid colour into the app's files folder, named after the colour's int
     * value, and returns its path. For example, Color.RED (0xFFFF0000) gives -65536.png.
     */
    private String photo(int color) throws Exception {
        return png(new File(app.getFilesDir(), color + ".png"), color);
    }

    /** The two-photo template package of the server replacement, unpacked as the detail screen unpacks it. */
    private AEResource template() throws Exception {
        // Copies the stub package into the files folder, replacing any earlier copy, so every call
        // parses the same starting zip even after another test edited what it unpacked.
        File zip = new File(app.getFilesDir(), "photo_pair.zip");
        Files.copy(new File("stubs/server/data/files/templates/photo_pair.zip").toPath(), zip.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return DownloadDialogHelper.parseTemplate(zip.getPath());
    }

    /**
     * The preview as the detail screen starts it (request 600) on photos of the given colours,
     * the template repeated per page of photos when picRepeat, its clips' thumbnails rendered.
     */
    private AEPreviewActivity preview(boolean picRepeat, int... colors) throws Exception {
        return preview(template(), picRepeat, colors);
    }

    /**
     * Each colour becomes one MediaObject in argument order, so clip 0 is the first colour and
     * clip 1 the second.
     */
    private AEPreviewActivity preview(AEResource template, boolean picRepeat, int... colors) throws Exception {
        ArrayList<MediaObject> media = new ArrayList<>();
        for (int color : colors) {
            media.add(new MediaObject(photo(color)));
        }
        // Starts the preview from host and takes back the intent Robolectric recorded, checking
        // request code 600, which the detail screen's result handler is driven with in
        // TemplateScreensTest.
        AEPreviewActivity.startForResult(host, template, media, picRepeat, 600);
        ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(600, start.requestCode);
        AEPreviewActivity preview = Robolectric.buildActivity(AEPreviewActivity.class, start.intent).setup().get();
        // Polls for at most 500 rounds of 10 ms, about five seconds of real time, while
        // snapshotChain is set or no clip has arrived. Each round sleeps so background work can
        // post, then idles the main looper to run what it posted.
        for (int i = 0; i < 500 && (preview.snapshotChain || preview.clipItems.isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the wait ran out with the chain still running, rather than letting a test
        // act on half-built state.
        assertFalse(preview.snapshotChain);
        return preview;
    }

    /**
     * Two photos give two clips and a five-second template; the seek bar's max is in milliseconds,
     * 5 s giving 5000. After play and one second of looper time, both the bar and the time text
     * must have moved, and a second click must pause.
     */
    @Test
    public void theFilledTemplatePlaysItsTwoClips() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        assertEquals(2, preview.clipItems.size());
        assertEquals(2, preview.clipAdapter.getItemCount());
        assertEquals(5000, preview.seekBar.getMax());
        assertEquals(5f, preview.player.getDuration(), 0.01f);
        assertTrue(new File(preview.clipItems.get(1).thumbnailPath).isFile());

        preview.playButton.performClick();
        assertTrue(preview.player.isPlaying());
        String before = preview.timeText.getText().toString();
        // idleFor advances the main looper's clock by a second, which lets the preview's timed
        // progress updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.seekBar.getProgress() > 0);
        assertFalse(before.equals(preview.timeText.getText().toString()));
        preview.playButton.performClick();
        assertFalse(preview.player.isPlaying());
    }

    @Test
    public void aTrimResultSetsTheClipsRange() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        RecyclerView strip = preview.findViewById(R.id.aePreviewClips);
        // Tapping the second cell of the clip strip opens a choice dialog. Item 0 starts
        // TrimMediaActivity under request 16.
        strip.getChildAt(1).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choice.getListView();
        shadowOf(items).performItemClick(0);
        ShadowActivity.IntentForResult trim = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(16, trim.requestCode);
        assertEquals(TrimMediaActivity.class.getName(), trim.intent.getComponent().getClassName());

        // Returns trim_start 0.5 and trim_end 2 as floats. The clip keeps both, and its media
        // duration becomes end minus start, 2 − 0.5 = 1.5.
        shadowOf(preview).receiveResult(trim.intent, Activity.RESULT_OK,
                new Intent().putExtra("trim_start", 0.5f).putExtra("trim_end", 2f));
        shadowOf(Looper.getMainLooper()).idle();
        ClipItem clip = preview.clipItems.get(1);
        assertEquals(0.5f, clip.trimStart, 0.001f);
        assertEquals(2f, clip.trimEnd, 0.001f);
        assertEquals(1.5f, clip.media.getDuration(), 0.001f);
        // the preview keeps the template's time
        assertEquals(5f, preview.player.getDuration(), 0.01f);
    }

    @Test
    public void aReplacedClipTakesThePickedPhotoForItsLength() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        // The clip's trimEnd before the pick is its length in the template, and the photo picked
        // in its place must get that same duration.
        float length = preview.clipItems.get(1).trimEnd;
        RecyclerView strip = preview.findViewById(R.id.aePreviewClips);
        strip.getChildAt(1).performClick();
        // Item 1 of the same dialog starts SelectMediaActivity under request 10, with
        // param_limit_max 1 so only one item can be picked.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);
        assertEquals(SelectMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("param_limit_max", -1));

        String green = photo(Color.GREEN);
        ArrayList<MediaObject> picked = new ArrayList<>();
        picked.add(new MediaObject(green));
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_media_list", picked));
        ClipItem clip = preview.clipItems.get(1);
        assertEquals(green, clip.media.getMediaPath());
        assertEquals(length, clip.media.getDuration(), 0.001f);
        assertEquals(5f, preview.player.getDuration(), 0.01f);
        // The strip shows the new photo once its thumbnail is rendered.
        settle(() -> showsGreen(strip.getChildAt(1)));
        assertTrue(showsGreen(strip.getChildAt(1)));
    }

    /**
     * Replaces clip 1, which held the blue photo, with a green one. The renderer must still log
     * image layers, yet none naming the blue photo's path.
     */
    @Test
    public void aReplacedClipLeavesTheTemplatesPageToo() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        String blue = preview.clipItems.get(1).media.getMediaPath();
        RecyclerView strip = preview.findViewById(R.id.aePreviewClips);
        strip.getChildAt(1).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        ArrayList<MediaObject> picked = new ArrayList<>();
        picked.add(new MediaObject(photo(Color.GREEN)));
        // Clears the log before the result so the searches below see only lines written while the
        // preview was rebuilt.
        ShadowLog.clear();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_media_list", picked));
        // the rebuilt preview hands the renderer no layer of the replaced photo
        assertTrue(ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().anyMatch(item -> item.msg.startsWith("ImageObject ")));
        assertFalse(ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().anyMatch(item -> item.msg.contains(blue)));
    }

    /**
     * True only when the cell's ImageView holds a BitmapDrawable whose centre pixel is exactly
     * Color.GREEN. A missing drawable or one of another type counts as not shown yet, which lets
     * settle keep polling.
     */
    private static boolean showsGreen(View cell) {
        Drawable drawable = ((ImageView) cell).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap thumb = ((BitmapDrawable) drawable).getBitmap();
        return thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2) == Color.GREEN;
    }

    @Test
    public void aTemplatesTextInAPickedFontReachesTheRendererInItsFragment() throws Exception {
        // Starts the content server and publishes its URL in server.url, so the text screen's font
        // list can be loaded from it.
        System.setProperty("server.url", ContentServer.start());
        // The template with a 720x160 text layer besides its two photos.
        AEResource template = template();
        File data = new File(template.templatePath, "data.json");
        // Both replacements insert at the front of their arrays, so the text asset becomes the
        // first asset and the ReplaceableText1 layer (type 2, frames 0 to 150) becomes layer 0,
        // which the end of the test reads. textNum is raised to 1 to match.
        Files.writeString(data.toPath(), Files.readString(data.toPath())
                .replace("\"assets\":[", "\"assets\":[{\"id\":\"text_0\",\"w\":720,\"h\":160,\"u\":\"images/\",\"p\":\"img_0.png\"},")
                .replace("\"layers\":[", "\"layers\":[{\"ty\":2,\"nm\":\"ReplaceableText1\",\"refId\":\"text_0\",\"ip\":0,\"op\":150},"));
        template.textNum = 1;
        AEPreviewActivity preview = preview(template, false, Color.RED, Color.BLUE);

        preview.findViewById(R.id.aePreviewText).performClick();
        ShadowActivity.IntentForResult open = shadowOf(preview).getNextStartedActivityForResult();
        // The text screen is built from the intent the preview recorded, not launched by the
        // preview.
        AETextActivity text = Robolectric.buildActivity(AETextActivity.class, open.intent).setup().get();
        text.input.setText("Happy Day");
        // The style panel opens once the font list has loaded and widened the grid into two rows.
        GridView grid = text.findViewById(R.id.aeTextFontGrid);
        settle(() -> grid.getCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        text.findViewById(R.id.aeTextToggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click on font 1 is followed by waiting until the adapter reports it
        // downloaded. Only then does a second click select it, before confirm.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle(() -> text.fontGrid.fontAdapter.getItem(1).isDownloaded());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        text.findViewById(R.id.aeTextConfirm).performClick();
        ShadowLog.clear();
        // Feeds the text screen's own result intent back to the preview under the request it was
        // opened with.
        shadowOf(preview).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Layer 0 is the inserted text layer. The picture at its path must reach the renderer as
        // an image object spanning the whole 0..5000 ms.
        com.alvaza.models.internal.ClipItem layer = (com.alvaza.models.internal.ClipItem) preview.templateInfo.getLayers().get(0);
        String picture = layer.getPath();
        assertTrue(ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().anyMatch(item -> item.msg.equals("ImageObject " + picture + " 0..5000")));
        // The default font draws another picture of the same text.
        preview.setText("Happy Day", null);
        // Both files are decoded after setText, so this passes only if the layer now points at
        // another file whose picture differs from the one drawn in the picked font.
        assertFalse(BitmapFactory.decodeFile(picture).sameAs(BitmapFactory.decodeFile(layer.getPath())));
    }

    @Test
    public void aPickedSongIsMixedAtTheSlidersVolume() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        // The music button starts MoreMusicActivity under request 20. An empty song.mp3 is
        // returned as extra_music_path, and the preview must keep it with mix factor 100 and log
        // an audio object for it starting at 0.
        preview.findViewById(R.id.aePreviewMusic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        assertEquals(MoreMusicActivity.class.getName(), pick.intent.getComponent().getClassName());

        File song = new File(app.getFilesDir(), "song.mp3");
        song.createNewFile();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_music_path", song.getPath()));
        assertNotNull(preview.music);
        assertEquals(song.getPath(), preview.music.getMusicPath());
        assertEquals(100, preview.music.getMixFactor());
        assertTrue(ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().anyMatch(item -> item.msg.startsWith("AudioObject " + song.getPath() + " 0..")));

        SeekBar volume = preview.findViewById(R.id.aePreviewVolume);
        // Calls the volume bar's listener directly as a user change to 40. Both the mix factor and
        // the label follow the progress value one to one.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        assertEquals(40, preview.music.getMixFactor());
        assertEquals("40", preview.volumeText.getText().toString());
    }

    @Test
    public void theExportReturnsAFileInTheOutputFolderWithTheWatermark() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        // With no rewarded ad, the export runs with the watermark still on. The watermark goes to
        // the renderer as an overlay at 120x48, and the export is finished by the time the looper
        // idles.
        preview.findViewById(R.id.aePreviewExport).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The ads stand-in never loads a rewarded ad, so nothing can take the watermark off.
        assertNull(preview.rewardedAd);
        assertTrue(preview.watermarkState.on);
        assertEquals(View.VISIBLE, preview.watermarkView.getVisibility());
        assertEquals("asset://watermark.png", preview.exportConfig.text);
        assertTrue(preview.exporter.useWatermark);
        // the renderer got the watermark at its picture's size
        assertTrue(ShadowLog.getLogsForTag("EnhanceVideoEditor").stream().anyMatch(item -> item.msg.startsWith("OverlayObject asset://watermark.png ") && item.msg.endsWith(" 120x48")));

        // The preview sets an OK result whose edit_result names a non-empty file directly inside
        // the output folder, and then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        String saved = shadowOf(preview).getResultIntent().getStringExtra("edit_result");
        // Both sides are made absolute so a relative output path still compares equal to the saved
        // file's parent.
        assertEquals(new File(PathUtils.getOutputPath(preview)).getAbsolutePath(), new File(saved).getParent());
        assertTrue(new File(saved).length() > 0);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aSaveWaitsForTheInterstitialAdAndGoesOnWhenNoneLoads() throws Exception {
        AEPreviewActivity preview = preview(false, Color.RED, Color.BLUE);
        // With stabilize set, the negative button of the watermark dialog creates no exporter, yet
        // the preview still sets an OK result once the looper runs. The flag is cleared in finally
        // so a failed assertion still leaves it off.
        preview.exportConfig.stabilize = true;
        try {
            preview.showWatermarkDialog(false);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertNull(preview.exporter);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        } finally {
            preview.exportConfig.stabilize = false;
        }
    }

    @Test
    public void aRepeatedTemplatePlaysOncePerPair() throws Exception {
        // Four photos in picture-repeat mode: the template plays once per pair, four clips.
        AEPreviewActivity preview = preview(true, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
        // With a two-photo template, four photos give four clips and one page beyond the first.
        // The template plays twice, 2 × 5 s = 10 s.
        assertEquals(4, preview.clipItems.size());
        assertEquals(1, preview.extraPages.size());
        assertEquals(10f, preview.player.getDuration(), 0.01f);
    }
}
