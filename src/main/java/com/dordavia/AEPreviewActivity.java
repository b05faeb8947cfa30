/*
 * Runs the whole edit-and-preview loop for one template. onCreate splits the passed media into
 * videos and pictures, wires each control to a listener object and starts loading the template.
 * fillClips binds media to the template's layers and records one strip item per filled layer, with
 * clipLayers linking each item to its layer. Every later change (trim, replace, text, music) edits
 * clipItems or the layers and then calls buildPreview, which rebuilds the player's video from
 * scratch. Thumbnails render one at a time in the background, and export reuses addScenes so the
 * saved video matches the preview.
 */
package com.dordavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.TimelineFragment;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.p028do.AEFragmentLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import app.ads.AppConfig2;
import app.config.ExportConfig;
import app.download.sticker.ClipAdapter;
import app.editor.AEPreviewMusicClickListener;
import app.editor.AEPreviewPlayerListener2;
import app.editor.AEPreviewSeekListener;
import app.editor.AEPreviewVolumeListener;
import app.editor.AppSession;
import app.editor.BaseActivity;
import app.editor.ExportClickListener;
import app.editor.FragmentLoadListener;
import app.editor.PlayToggleListener;
import app.editor.PreviewBackClickListener;
import app.editor.RewardEarnedListener;
import app.editor.SaveClickListener;
import app.editor.SnapshotTask;
import app.editor.TrimOrSelectDialogListener;
import app.editor.VideoExporter;
import app.editor.WatchVideoClickListener;
import app.editor.model.ClipItem;
import app.editor.template.model.AEResource;
import app.editor.util.PathUtils;
import app.editor.util.TimeFormatter;

/**
 * The preview of an AE template filled with the user's media: the template's replaceable clips
 * play one after another in a VirtualVideoView with play/pause, a seek bar and time labels, a clip
 * strip whose tap trims (16) or replaces (10) a clip, background music (20) with a volume slider,
 * the text of a template with text (textNum > 0), edited in AETextActivity (30) and drawn into its
 * text layers, and the export, which returns the saved video's path as "edit_result". Member names
 * are the ones its listeners in app.editor use.
 */
public class AEPreviewActivity extends BaseActivity implements VideoExporter.VideoCallback,
        ClipAdapter.OnClipClickListener {
    /** The code onLoadFailed reports when the template can't be read. */
    public static int loadErrorCode = AEFragmentUtils.ERROR_LOAD;

    public String tag = "AEPreviewActivity";
    /** The player; playerView is the same view under the name PlayToggleListener uses. */
    public VirtualVideoView player;
    public VirtualVideoView playerView;
    /** The play/pause button. */
    public ImageView playButton;
    /** Set for 500 ms after an accepted play tap. */
    public boolean playTapBlocked;
    /** The seek bar (ms) and the duration label. */
    public SeekBar seekBar;
    public TextView durationText;
    /** The current-position label. */
    public TextView timeText;
    /** Background music, its mix factor (0..100) and label; music is null until one is picked. */
    public int mixVolume = 100;
    public TextView volumeText;
    public Music music;
    /** The clip strip's items: one per filled replaceable layer, over all pages. */
    public List<ClipItem> clipItems = new ArrayList<>();
    /** The template layer each clip item fills. */
    private final Map<ClipItem, com.alvaza.models.internal.ClipItem> clipLayers = new IdentityHashMap<>();
    /** Picture-repeat mode: the template repeats once per page of pictures. */
    public boolean picRepeat;
    /** The picked pictures and videos (FragmentLoadListener moves pictures to videos for video-or-picture layers). */
    public ArrayList<MediaObject> pictures = new ArrayList<>();
    public ArrayList<MediaObject> videos = new ArrayList<>();
    /** The extra pages (picture-repeat mode) and the first page's template info. */
    public List<AEFragmentInfo> extraPages = new ArrayList<>();
    /**
     * Null until the load succeeds; setText, the export ratio and the fragments in addScenes all
     * read it.
     */
    public AEFragmentInfo templateInfo;
    public Template aeTemplate;
    public ClipAdapter clipAdapter;
    /** The index of the clip whose thumbnail is being rendered. */
    public int snapshotIndex;
    /** The index of the tapped clip, the one being trimmed or replaced. */
    public int clipIndex;
    public FirebaseAnalytics analytics;
    /** The session's export settings: text is the watermark asset ("" for none). */
    public ExportConfig exportConfig;
    public WatermarkState watermarkState = new WatermarkState();
    /** The watermark shown over the preview. */
    public View watermarkView;
    /** The rewarded ad that removes the watermark; null while none is loaded. */
    public RewardedAd rewardedAd;
    /** Export right after the rewarded ad. */
    public boolean exportAfterAd;
    public VideoExporter exporter;
    /** True while the thumbnails of the whole strip are being rendered one after another. */
    public boolean snapshotChain;
    /** Request code of the template text screen. */
    public static final int REQUEST_TEXT = 30;
    /** The template's text as last edited ("" before), and the number of text pictures drawn. */
    public String aeText = "";
    /**
     * Counts up for the life of the screen so that each text picture gets a new file name.
     */
    public int textPictures;

    /** The template being previewed and how many media one page takes. */
    public static class Template {
        /**
         * The resource never changes; info and the counters change as the template loads and is
         * edited.
         */
        public final AEResource resource;
        public AEFragmentInfo info;
        /** Media per page. */
        public int mediaPerPage;
        /** Whether the clips changed since the template was loaded. */
        public boolean edited;

        public Template(AEResource resource) {
            this.resource = resource;
        }

        /** Sets the loaded template info; edited tells whether the clips changed since. */
        public void setInfo(boolean edited, AEFragmentInfo info) {
            // Called with the loaded info; trims, replacements and text edits also set edited
            // directly.
            this.edited = edited;
            this.info = info;
        }
    }

    /** on: the watermark is still on (only a rewarded ad turns it off). */
    public static class WatermarkState {
        public boolean on = true;
    }

    /** Opens the preview of template filled with medias (MediaObjects, or null) for requestCode. */
    public static void startForResult(Activity activity, AEResource template, ArrayList medias, boolean picRepeat,
                                      int requestCode) {
        // The medias extra is left out when it is null, and onCreate treats a missing list as no
        // media.
        Intent intent = new Intent(activity, AEPreviewActivity.class);
        intent.putExtra("ae_template", template);
        if (medias != null) {
            intent.putParcelableArrayListExtra("ae_medias", medias);
        }
        intent.putExtra("ae_pic_repeat", picRepeat);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ae_preview);
        Intent intent = getIntent();
        AEResource template = intent.getParcelableExtra("ae_template");
        // Defaults to false when the caller gave no flag.
        picRepeat = intent.getBooleanExtra("ae_pic_repeat", false);
        ArrayList<MediaObject> medias = intent.getParcelableArrayListExtra("ae_medias");
        if (medias != null) {
            // Anything that is not a video, including an unknown type, goes to pictures.
            for (MediaObject media : medias) {
                (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE ? videos : pictures).add(media);
            }
        }
        // A null template still builds a Template; the load below then receives a null path.
        aeTemplate = new Template(template);
        exportConfig = AppSession.getInstance().exportConfig;

        // Both fields point to the same view, so a listener using either one controls the same
        // player.
        player = playerView = findViewById(R.id.aePreviewPlayer);
        player.setOnPlaybackListener(new AEPreviewPlayerListener2(this, player));
        playButton = findViewById(R.id.aePreviewPlay);
        playButton.setOnClickListener(new PlayToggleListener(this, player));
        seekBar = findViewById(R.id.aePreviewSeek);
        seekBar.setOnSeekBarChangeListener(new AEPreviewSeekListener(this));
        durationText = findViewById(R.id.aePreviewDuration);
        timeText = findViewById(R.id.aePreviewTime);
        volumeText = findViewById(R.id.aePreviewVolumeText);
        // The label and the slider both start from mixVolume (100).
        volumeText.setText(Integer.toString(mixVolume));
        SeekBar volume = findViewById(R.id.aePreviewVolume);
        volume.setProgress(mixVolume);
        volume.setOnSeekBarChangeListener(new AEPreviewVolumeListener(this));
        findViewById(R.id.aePreviewBack).setOnClickListener(new PreviewBackClickListener(this));
        findViewById(R.id.aePreviewMusic).setOnClickListener(new AEPreviewMusicClickListener(this));
        findViewById(R.id.aePreviewExport).setOnClickListener(new ExportClickListener(this));
        View text = findViewById(R.id.aePreviewText);
        // The text button is shown only for a template with text; otherwise the text screen can't
        // be opened.
        text.setVisibility(template != null && template.textNum > 0 ? View.VISIBLE : View.GONE);
        // Passes the last edited text so that the text screen opens where the user left off.
        text.setOnClickListener(v -> AETextActivity.start(this, aeText, REQUEST_TEXT));
        watermarkView = findViewById(R.id.aePreviewWatermark);
        clipAdapter = new ClipAdapter(this, this);
        RecyclerView clips = findViewById(R.id.aePreviewClips);
        clips.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        clips.setAdapter(clipAdapter);

        // The ad loads in the background; only onAdLoaded is handled, so a failed load leaves
        // rewardedAd null.
        RewardedAd.load(this, AppConfig2.rewardedAdUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
        // Runs after the views are set up; an InvalidArgumentException closes the screen through
        // loadFailed.
        try {
            AEFragmentUtils.load(templateJson(template), new FragmentLoadListener(this));
        } catch (InvalidArgumentException e) {
            loadFailed();
        }
    }

    /** The template JSON in the package folder: the file config.json names under "template", else data.json. */
    private static String templateJson(AEResource template) {
        // No template, or no package path, gives null rather than a guessed file.
        if (template == null || template.templatePath == null) {
            return null;
        }
        String name = "data.json";
        File config = new File(template.templatePath, "config.json");
        try {
            if (config.isFile()) {
                // optString keeps data.json when config.json has no template entry.
                name = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
                        .optString("template", name);
            }
        } catch (Exception e) {
            // Any read or JSON error is logged and the default name is kept, so a broken
            // config.json doesn't stop the load.
            e.printStackTrace();
        }
        return new File(template.templatePath, name).getAbsolutePath();
    }

    /**
     * Fills the replaceable media layers of info (text layers aside) in order: "ReplaceableVideoOrPic"
     * layers from videos, the others from pictures starting at offset. Each layer's clip lasts
     * from its start to the next layer's start (the last to the template's end); a clip item per
     * filled layer joins the strip. Returns the number of media used.
     */
    public static int fillClips(AEPreviewActivity activity, int offset, int unused0, ArrayList<MediaObject> pictures,
                         ArrayList<MediaObject> videos, AEFragmentInfo info) {
        // Collects, in getLayers order, the editable layers that are not text layers and can take
        // media.
        List<com.alvaza.models.internal.ClipItem> slots = new ArrayList<>();
        for (AEFragmentInfo.LayerInfo layer : info.getLayers()) {
            if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT && !layer.getName().startsWith("ReplaceableText")
                    && layer instanceof com.alvaza.models.internal.ClipItem) {
                slots.add((com.alvaza.models.internal.ClipItem) layer);
            }
        }
        int used = 0;
        int video = 0;
        // pictures are read from offset onward, so a later call can carry on where an earlier page
        // stopped; videos always start at 0.
        int picture = offset;
        for (int i = 0; i < slots.size(); i++) {
            com.alvaza.models.internal.ClipItem slot = slots.get(i);
            MediaObject source;
            // A video-or-picture slot takes the next video while any remain and then falls back to
            // pictures; every other slot takes pictures only.
            if (slot.getName().startsWith("ReplaceableVideoOrPic") && video < videos.size()) {
                source = videos.get(video++);
            } else if (picture < pictures.size()) {
                source = pictures.get(picture++);
            } else {
                // The first slot with nothing left ends the fill, so later slots stay empty and
                // used counts only the filled ones.
                break;
            }
            // Each clip runs to the next slot's start; slots at 0, 2.5 and 6 s in an 8 s template
            // give 2.5, 3.5 and 2 s.
            float end = i + 1 < slots.size() ? slots.get(i + 1).getStartTime() : info.getDuration();
            // The layer gets the result of clone, not the list entry, and the trim below is
            // applied to that result.
            MediaObject media = source.clone();
            ClipItem item = new ClipItem();
            // The 0.1 s floor keeps the length positive when two slots share a start or the next
            // slot starts earlier.
            fit(media, Math.max(end - slot.getStartTime(), 0.1f), item);
            slot.setMediaObject(media);
            item.media = media;
            activity.clipItems.add(item);
            // IdentityHashMap matches items by reference, so two items that compare equal still
            // map to their own layers.
            activity.clipLayers.put(item, slot);
            used++;
        }
        return used;
    }

    /** Trims media to length seconds from its start (a shorter video plays whole) and notes the range in item. */
    private static void fit(MediaObject media, float length, ClipItem item) {
        boolean video = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
        item.trimStart = 0f;
        // A video is cut to whichever is shorter: 3 s asked of a 2 s video gives 0 to 2, while a
        // picture always gets the full 3 s.
        item.trimEnd = video ? Math.min(length, media.getIntrinsicDuration()) : length;
        // trimStart is always reset to 0 here, so any earlier trim start on item is dropped.
        media.setTimeRange(item.trimStart, item.trimEnd);
    }

    /** The template could not be loaded: tells the user and closes. */
    public void loadFailed() {
        Toast.makeText(this, R.string.ae_preview_load_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Called after the template loaded (false): rebuilds the preview and renders the strip's
     * thumbnails one after another; after each thumbnail (true) the next one is rendered.
     */
    public void onClipsReady(boolean snapshotDone) {
        if (snapshotDone) {
            // The chain continues only while snapshotChain is set, so a single refresh started
            // with it cleared stops after its own thumbnail.
            if (snapshotChain && snapshotIndex + 1 < clipItems.size()) {
                snapshot(snapshotIndex + 1);
            } else {
                snapshotChain = false;
            }
            return;
        }
        // The preview is built before any thumbnail starts, and an empty strip starts none.
        buildPreview();
        if (!clipItems.isEmpty()) {
            snapshotChain = true;
            snapshot(0);
        }
    }

    /** Renders clip index's thumbnail in the background (SnapshotTask hands it back to the strip). */
    public void snapshot(int index) {
        // Recorded so that the completion knows which index comes next.
        snapshotIndex = index;
        ClipItem item = clipItems.get(index);
        // Runs on the pool thread; SnapshotTask receives both the media and the item it updates.
        ThreadPoolUtils.execute(new SnapshotTask(this, item.media, item));
    }

    /** Plays the clips one after another, with the music mixed in. */
    public void buildPreview() {
        // The reset comes first, so an empty strip leaves a cleared player instead of the old
        // video.
        player.reset();
        if (clipItems.isEmpty()) {
            return;
        }
        VirtualVideo video = new VirtualVideo();
        addScenes(video);
        try {
            video.build(player);
        } catch (InvalidStateException e) {
            // A build failure is only logged, and the player stays reset.
            e.printStackTrace();
        }
    }

    /**
     * Puts the clips, one scene each, the template's pages as fragments one after another (each
     * prepared with the media and text picture bound to its layers) and the chosen music into video.
     */
    private void addScenes(VirtualVideo video) {
        // One scene per strip item, in strip order.
        for (ClipItem item : clipItems) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(item.media);
            video.addScene(scene);
        }
        if (templateInfo != null) {
            List<TimelineFragment> fragments = new ArrayList<>();
            // Pages are laid back to back: each fragment starts at the previous one's end time.
            float start = 0f;
            for (AEFragmentInfo page : pages()) {
                TimelineFragment fragment = new TimelineFragment((FragmentInfoImpl) page, start, 0f, true);
                start = fragment.getEndTime();
                fragments.add(fragment);
            }
            AEFragmentLoader loader = new AEFragmentLoader();
            // All fragments are prepared, then finished, and only then added to the video.
            loader.prepareAll(this, fragments, 0, true);
            loader.finishAll(fragments);
            for (TimelineFragment fragment : fragments) {
                video.addFragment(fragment);
            }
        }
        // Music is added last, and only once one has been picked.
        if (music != null) {
            video.addMusic(music);
        }
    }

    /** Shows the position (ms) on the seek bar and the time label. */
    public void showPosition(int positionMs) {
        seekBar.setProgress(positionMs);
        updateTimeLabel(positionMs);
    }

    public void updateTimeLabel(int progress) {
        timeText.setText(TimeFormatter.format(progress, true, true));
    }

    /** Pauses playback and shows the play button. */
    public void pausePlayback() {
        player.pause();
        playButton.setImageResource(R.drawable.btn_play);
        playButton.setContentDescription(getString(R.string.ae_preview_play));
    }

    /** A clip tap: trim it (item 0) or pick another media for it (item 1). */
    @Override
    public void onClipClick(int index, ClipItem item) {
        // The index is kept for onActivityResult, which applies the trim or the replacement to
        // this clip.
        clipIndex = index;
        new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.ae_preview_clip_actions),
                new TrimOrSelectDialogListener(this, item)).show();
    }

    /**
     * The text (in the font file, null for the default) is drawn as a picture, as wide as the
     * template and as high as the layer's frame, that every text layer of the template's pages shows.
     */
    public void setText(String text, String fontPath) {
        // Stored first so that the text screen reopens with this text.
        aeText = text;
        for (AEFragmentInfo page : pages()) {
            for (AEFragmentInfo.LayerInfo layer : page.getLayers()) {
                if (layer.getName().startsWith("ReplaceableText") && layer instanceof com.alvaza.models.internal.ClipItem) {
                    com.alvaza.models.internal.ClipItem item = (com.alvaza.models.internal.ClipItem) layer;
                    // The width is at least 1, and a layer without a ratio is taken as 4:1; a page
                    // 720 wide gives 720 x 180, or 720 x 360 for ratio 2.
                    int width = Math.max(page.getWidth(), 1);
                    float ratio = item.getAspectRatio() > 0 ? item.getAspectRatio() : 4f;
                    item.setPath(textPicture(text, fontPath, width, Math.max(Math.round(width / ratio), 1)));
                }
            }
        }
        // Marks the template edited whether or not any text layer was found.
        aeTemplate.edited = true;
    }

    /** The template's pages: templateInfo, then each of extraPages. */
    private List<AEFragmentInfo> pages() {
        List<AEFragmentInfo> pages = new ArrayList<>(extraPages);
        // templateInfo goes first, so the first page is always at index 0.
        pages.add(0, templateInfo);
        return pages;
    }

    /** Draws text centred in white on a clear width x height picture and saves it as a PNG; null when it can't be saved. */
    private String textPicture(String text, String fontPath, int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size depends only on the picture height (60%), not on the length of the text.
        paint.setTextSize(height * 0.6f);
        paint.setTypeface(fontPath != null ? Typeface.createFromFile(fontPath) : Typeface.DEFAULT);
        // ascent is negative, so (height - ascent - descent) / 2 puts the middle of the glyphs on
        // the picture's middle line.
        new Canvas(picture).drawText(text, width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint);
        // The counter gives each picture its own file, so earlier pictures on other layers are not
        // overwritten.
        String path = PathUtils.createTempFilePath("Temp_text_" + (textPictures++) + "_", "png");
        // try-with-resources closes the stream on both paths; the path is returned only after
        // compress has run.
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Asks whether to watch a video (removes the watermark) or save with the watermark. */
    public void showWatermarkDialog(boolean exportAfter) {
        // exportAfter goes to the watch button's listener; the save button's listener gets no
        // flag.
        new AlertDialog.Builder(this).setTitle(R.string.ae_preview_watermark_title)
                .setMessage(R.string.ae_preview_watermark_message)
                .setPositiveButton(R.string.ae_preview_watch_video, new WatchVideoClickListener(this, exportAfter))
                .setNegativeButton(R.string.ae_preview_save_with_watermark, new SaveClickListener(this)).show();
    }

    /** Shows the rewarded ad; earning its reward removes the watermark (then exports when exportAfterAd). */
    public void showRewardedAd() {
        // The export after the reward runs from this callback, after RewardEarnedListener has
        // handled the reward.
        rewardedAd.show(this, rewardItem -> {
            new RewardEarnedListener(this).onUserEarnedReward(rewardItem);
            if (exportAfterAd) {
                export(this);
            }
        });
    }

    /**
     * Exports the clips (with the watermark when exportConfig.text names one) into the output folder; the
     * export's progress dialog can cancel it, and a success returns "edit_result" and finishes.
     */
    public static void export(AEPreviewActivity activity) {
        activity.pausePlayback();
        // The output ratio comes from the template's size, so 1080 x 1920 gives 0.5625; it is 1
        // when the info or its height is missing.
        float ratio = activity.templateInfo != null && activity.templateInfo.getHeight() > 0
                ? activity.templateInfo.getWidth() / (float) activity.templateInfo.getHeight() : 1f;
        activity.exporter = new VideoExporter(activity, activity);
        // The watermark flag is true only for a non-null, non-empty exportConfig.text.
        activity.exporter.exportWithBackground(ratio, activity.exportConfig.text != null && !activity.exportConfig.text.isEmpty());
    }

    @Override
    public void onVideoReady(VirtualVideo video) {
        // Fills the exporter's video with the same scenes, fragments and music as the preview.
        addScenes(video);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Needs templateInfo because setText walks the pages starting with it.
        if (requestCode == REQUEST_TEXT && templateInfo != null) {
            setText(data.getStringExtra("ae_text"), data.getStringExtra("ae_text_font"));
            buildPreview();
        } else if (requestCode == 20) {
            String path = data.getStringExtra("extra_music_path");
            if (path != null) {
                music = new Music(path);
                // The new music takes the current slider value.
                music.setMixFactor(mixVolume);
                buildPreview();
            }
        } else if (requestCode == 16 && clipIndex < clipItems.size()) {
            ClipItem item = clipItems.get(clipIndex);
            // Missing extras keep the current values.
            item.trimStart = data.getFloatExtra("trim_start", item.trimStart);
            item.trimEnd = data.getFloatExtra("trim_end", item.trimEnd);
            item.media.setTimeRange(item.trimStart, item.trimEnd);
            aeTemplate.edited = true;
            buildPreview();
        } else if (requestCode == 10 && clipIndex < clipItems.size()) {
            ArrayList<MediaObject> picked = data.getParcelableArrayListExtra("extra_media_list");
            if (picked == null || picked.isEmpty()) {
                return;
            }
            ClipItem item = clipItems.get(clipIndex);
            MediaObject media = picked.get(0);
            // The new media keeps the old clip's length: a clip trimmed to 1 to 4 s gives 3 s, so
            // a 2 s video plays from 0 to 2.
            fit(media, item.trimEnd - item.trimStart, item);
            item.media = media;
            com.alvaza.models.internal.ClipItem layer = clipLayers.get(item);
            if (layer != null) {
                // The template layer gets the new media too, so the fragment built in addScenes
                // shows it.
                layer.setMediaObject(media);
            }
            // Cleared so that the old clip's thumbnail isn't kept for the new media.
            item.thumbnailPath = null;
            aeTemplate.edited = true;
            buildPreview();
            // The chain is turned off, so only this clip's thumbnail is rendered.
            snapshotChain = false;
            snapshot(clipIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing, so the button isn't reset when there is nothing to pause.
        if (player != null && player.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // The player is cleaned up before super.onDestroy runs.
            player.cleanUp();
        }
        super.onDestroy();
    }
}
