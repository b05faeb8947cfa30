/*
 * Keeps a project's scene list and shows it both as a strip and as a preview. sceneList (also
 * clipScenes and mediaList) is the working list: the strip's adapter holds its own copy, so every
 * add, delete, sort or clip result changes both. Each edit then calls refreshStrip and
 * postRefreshPreview, which rebuilds one VirtualVideo from the list. Clip screens are opened with
 * toolIndex saved, and onActivityResult puts the returned scene back at that index. Panels
 * (transition, split) hide the strip's parts, and onBackPressed or restoreEditViews bring them
 * back.
 */
package com.dordavia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.PlayerControl;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dordavia.ui.DraggableAddGridView;
import com.dordavia.ui.PriviewLayout;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.config.UiConfig;
import app.download.sticker.MediaGridAdapter3;
import app.draft.DraftInfo;
import app.editor.AddMediaClickListener;
import app.editor.AddMediaTask;
import app.editor.AddPhotoClickListener;
import app.editor.AppSession;
import app.editor.AspectRatioLayoutListener;
import app.editor.BaseActivity;
import app.editor.ClickViewListener;
import app.editor.EditAddClickListener;
import app.editor.EditPreviewExportListener;
import app.editor.ExportClickListener2;
import app.editor.ExportNotifier;
import app.editor.RefreshPreviewTask;
import app.editor.SplitPanel;
import app.editor2.TransitionFragment;

/**
 * The preview editor of a project's clip list: the scenes play in a preview above a strip
 * (DraggableAddGridView) where they are selected, reordered and deleted; a gap's transition is
 * chosen (TransitionFragment); media and text pictures are added, the selected clip is split
 * (SplitPanel), the order is sorted (SortMediaActivity), and the selected clip opens in the clip
 * screens (crop, trim, speed, photo duration, filter, toning; requests 12-17) whose scene replaces
 * it. Each tool shows as its switch in the UI config's tools (the filter screens as the FILTER feature).
 * Started with "intent_extra_scene" (ArrayList of Scene); confirm returns the edited scenes.
 * Several members carry two names because the screen's listeners use both: clipScenes, mediaList and
 * sceneList are one list, playerView and videoView one view.
 */
public class EditPreviewActivity extends BaseActivity implements MediaGridAdapter3.OnSceneListener,
        TransitionFragment.PanelListener {
    /** Request code of the sort screen. */
    public static final int REQUEST_SORT = 11;
    /** Request codes of the clip screens. */
    public static final int REQUEST_CROP = 12, REQUEST_TRIM = 13, REQUEST_SPEED = 14, REQUEST_DURATION = 15,
            REQUEST_FILTER = 16, REQUEST_TONING = 17;
    /** Width / height of the project's preview; ExtPhotoActivity sizes its text picture by it. */
    public static float previewAspectRatio;

    public ArrayList<Scene> sceneList = new ArrayList<>();
    /**
     * clipScenes and mediaList are the same object as sceneList, so the list is only ever mutated,
     * never reassigned; a new list in one field would leave the others behind.
     */
    public ArrayList<Scene> clipScenes = sceneList;
    public List<Scene> mediaList = sceneList;
    /** The strip's adapter; it holds its own list of the same scenes. */
    public MediaGridAdapter3 sceneAdapter;
    public DraggableAddGridView gridView;
    /**
     * Takes both the strip's drag and long-press events.
     */
    public EditPreviewCallback gridCallback;

    public VirtualVideoView videoView;
    public VirtualVideoView playerView;
    public VirtualVideo virtualVideo;
    /** The preview frame whose aspect ratio follows the player frame playerFrame. */
    public PreviewFrameLayout previewFrame;
    public View playerFrame;
    /** The bottom parts panel (strip and menu). */
    public View partsPanel;
    /** The sub-panel container; it takes partsPanel's height. */
    public View subPanel;
    public View splitContainer, titleBar, menuBar, playerControls, subMenuContainer;
    public PriviewLayout previewLayout;
    public SplitPanel splitPanel;

    /** Confirm was pressed. */
    public boolean confirmed;
    /** The clip list was edited (added, moved, deleted, split, sorted). */
    public boolean clipsEdited;
    /** The draft being edited; null for a new project. */
    public DraftInfo draft;
    /** Proportion: 0 as the media, 1 square, 2 16:9, 3 9:16. */
    public int proportionStatus;
    /**
     * Its flag is read by the confirm listener; onActivityResult passes a request 18 result
     * through to this screen's caller.
     */
    public OpenMode openMode = new OpenMode();
    /** The preview's duration, seconds, returned as "extra_last_duration". */
    public float lastDuration;
    /** The app's own album adds media (UiConfig.useCustomAlbum). */
    public boolean useExternalPicker;
    public UiConfig mediaConfig;
    /** Where added scenes go: -1 appends, otherwise from this index on. */
    public int insertPosition = -1;
    /**
     * The selected strip index; a delete clamps it to the list, and a sort or a move resets it.
     */
    public int currentIndex;
    /**
     * Set when a sort result replaces the list.
     */
    public boolean sortChanged;
    public boolean sceneChanged;
    /** Whether the preview plays after RefreshPreviewTask rebuilds it. */
    public boolean previewState;
    /** The strip gap (the scene before it) whose transition is being chosen. */
    public int transitionGap;
    /**
     * Rebuilt on every gap tap; onApply and onReset read its selectedTransition.
     */
    public TransitionFragment transitionPanel;
    /** The clip tools switched on (all before the SDK has its UI config). */
    public EnumSet<UiConfig.Tool> tools;
    /** The clip a clip screen is open for. */
    public int toolIndex;

    /** How the screen was opened. */
    public static class OpenMode {
        /** Confirm goes on to VideoEditActivity (request 18) instead of returning. */
        public boolean toVideoEdit;
    }

    /** The split panel's callbacks: the preview follows the strip being scrubbed. */
    public static class SplitListener implements SplitPanel.SplitCallback {
        public final EditPreviewActivity activity;

        public SplitListener(EditPreviewActivity activity) {
            this.activity = activity;
        }

        /** The parts changed (a split or a deleted part); the preview shows positionMs. */
        public void onSplitChanged(ArrayList<MediaObject> parts, int positionMs) {
            onSeeking(positionMs);
        }

        public void onSeeking(int positionMs) {
            // Maps the split panel's position within the clip to the whole timeline. Example:
            // clips of 3 s and 5 s with currentIndex 1 and positionMs 1500 give 3 + 1.5 = 4.5 s; a
            // negative position seeks to the clip's start.
            activity.videoView.seekTo(activity.sceneStart(activity.currentIndex) + Math.max(0, positionMs) / 1000f);
        }

        public void onSeekFinished(int positionMs) {
            // A negative final position leaves the preview where it is.
            if (positionMs >= 0) {
                onSeeking(positionMs);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_preview);
        Intent intent = getIntent();
        ArrayList<Scene> scenes = intent.getParcelableArrayListExtra("intent_extra_scene");
        if (scenes != null) {
            // ArrayList.remove(Object) drops the first null entry before the scenes are copied in.
            scenes.remove(null);
            sceneList.addAll(scenes);
        }
        proportionStatus = intent.getIntExtra("edit_proportion_status", 0);
        float proportion = intent.getFloatExtra("extra_media_proportion", 0f);
        // With no session or UI config every tool is shown and the filter screens stay available.
        mediaConfig = AppSession.getInstance() == null ? null : AppSession.getInstance().uiConfig;
        useExternalPicker = mediaConfig != null && mediaConfig.useCustomAlbum;
        tools = mediaConfig != null ? mediaConfig.tools : EnumSet.allOf(UiConfig.Tool.class);
        boolean filters = mediaConfig == null || mediaConfig.features.contains(UiConfig.Feature.FILTER);

        titleBar = findViewById(R.id.titleBar);
        menuBar = findViewById(R.id.menuBar);
        playerControls = findViewById(R.id.playerControls);
        splitContainer = findViewById(R.id.splitContainer);
        subMenuContainer = findViewById(R.id.subMenuContainer);
        partsPanel = findViewById(R.id.partsPanel);
        subPanel = subMenuContainer;
        playerFrame = findViewById(R.id.playerFrame);
        previewFrame = findViewById(R.id.rlVideoCropFramePreview);
        videoView = findViewById(R.id.epVideoView);
        playerView = videoView;
        previewLayout = findViewById(R.id.mroot_priview_layout);
        // Zero or less keeps the view's own aspect ratio.
        if (proportion > 0) {
            videoView.setPreviewAspectRatio(proportion);
        }
        videoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float time) {
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public void onPlayerPrepared() {
                // The duration is read again on every prepare, so it follows each rebuild.
                lastDuration = videoView.getDuration();
                if (previewState) {
                    videoView.start();
                }
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new ExportClickListener2(this));
        findViewById(R.id.btnConfirm).setOnClickListener(new EditPreviewExportListener(this));
        findViewById(R.id.btnAddPart).setOnClickListener(new EditAddClickListener(this));
        findViewById(R.id.btnAddMedia).setOnClickListener(new AddMediaClickListener(this));
        findViewById(R.id.btnAddText).setOnClickListener(new AddPhotoClickListener(this));
        findViewById(R.id.btnSplit).setOnClickListener(new ClickViewListener(this));
        findViewById(R.id.btnSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSort();
            }
        });
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        // These buttons keep their listeners; only their visibility follows the tools.
        findViewById(R.id.btnSplit).setVisibility(tools.contains(UiConfig.Tool.SPLIT) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnSort).setVisibility(tools.contains(UiConfig.Tool.SORT) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnAddText).setVisibility(tools.contains(UiConfig.Tool.TEXT) ? View.VISIBLE : View.GONE);
        // EDIT is the switch of the crop, rotate and mirror screen.
        addTool(R.id.btnCrop, tools.contains(UiConfig.Tool.EDIT), REQUEST_CROP);
        addTool(R.id.btnTrim, tools.contains(UiConfig.Tool.TRIM), REQUEST_TRIM);
        addTool(R.id.btnSpeed, tools.contains(UiConfig.Tool.VIDEO_SPEED_CONTROL), REQUEST_SPEED);
        addTool(R.id.btnDuration, tools.contains(UiConfig.Tool.IMAGE_DURATION_CONTROL), REQUEST_DURATION);
        addTool(R.id.btnFilter, filters, REQUEST_FILTER);
        addTool(R.id.btnToning, filters, REQUEST_TONING);
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new AspectRatioLayoutListener(this));

        // The adapter gets its own copies of the scenes; the grid shares sceneList itself, so a
        // drag reorders the working list directly.
        sceneAdapter = new MediaGridAdapter3(this, getLayoutInflater(), true);
        sceneAdapter.sceneListener = this;
        for (Scene scene : sceneList) {
            sceneAdapter.addScene(scene);
        }
        gridCallback = new EditPreviewCallback(this);
        gridView = findViewById(R.id.gridScenes);
        gridView.loadDimens();
        gridView.scenes = sceneList;
        gridView.dragListener = gridCallback;
        gridView.longPressListener = gridCallback;
        gridView.adapter = sceneAdapter;
        // The observer is registered with the adapter, so notifyDataSetChanged in refreshStrip
        // reaches the grid.
        gridView.observer = gridView.new DataObserver();
        sceneAdapter.registerDataSetObserver(gridView.observer);
        gridView.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectScene(position);
            }
        };
        splitPanel = new SplitPanel(this, previewLayout, new SplitListener(this));
        // The first media's aspect ratio becomes the shared previewAspectRatio; an empty list
        // leaves it as it was.
        if (!sceneList.isEmpty()) {
            previewAspectRatio = firstMediaAspect();
        }
        refreshStrip();
        postRefreshPreview();
    }

    private float firstMediaAspect() {
        MediaObject media = sceneList.get(0).getAllMedia().get(0);
        // Example: 1920x1080 gives 1.78; a height of 0 falls back to square (1).
        return media.getHeight() > 0 ? media.getWidth() / (float) media.getHeight() : 1f;
    }

    /** Shows the tool button buttonId only when on; it opens the clip screen of requestCode. */
    private void addTool(int buttonId, boolean on, final int requestCode) {
        View button = findViewById(buttonId);
        // The listener is attached either way; a hidden button simply can't be tapped.
        button.setVisibility(on ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTool(requestCode);
            }
        });
    }

    /**
     * Opens the clip screen of requestCode on the selected clip (the photo duration on photos
     * only). Trim first asks for its mode: ExportNotifier's status goes to the app's dialog, whose
     * choice comes back through AppSession.openTrimmer to openTrimmer.
     */
    public void openTool(int requestCode) {
        // With no scenes nothing opens.
        if (sceneList.isEmpty()) {
            return;
        }
        pausePlayback();
        toolIndex = currentIndex;
        Scene scene = sceneList.get(toolIndex);
        if (requestCode == REQUEST_CROP) {
            CropRotateMirrorActivity.start(this, scene, requestCode);
        } else if (requestCode == REQUEST_TRIM) {
            AppSession.trimHost = this;
            // Trim doesn't open directly: the notifier raises the mode dialog, and the choice
            // later calls openTrimmer with toolIndex still set.
            ExportNotifier.getInstance().notifyStatus(this, 0);
        } else if (requestCode == REQUEST_SPEED) {
            SpeedPreviewActivity.start(this, scene, requestCode);
        } else if (requestCode == REQUEST_DURATION) {
            // On a video clip the duration button does nothing.
            if (scene.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                ImageDurationActivity.start(this, scene, requestCode);
            }
        } else if (requestCode == REQUEST_FILTER) {
            MediaFilterActivity.start(this, scene, requestCode);
        } else {
            // Toning, and any code not matched above, opens the filter config screen.
            MediaFilterConfigActivity.start(this, scene, requestCode);
        }
    }

    /** The trim mode was chosen (1 keeps the clip's length): the trim screen opens on the clip that asked. */
    public void openTrimmer(int mode) {
        Scene scene = sceneList.get(toolIndex);
        MediaObject media = scene.getAllMedia().get(0);
        // The trim screen starts from the first media's current trim range.
        TrimMediaActivity.start(this, scene, mode == 1, media.getTrimStart(), media.getTrimEnd(), REQUEST_TRIM);
    }

    /** The start of scene index on the preview's timeline, seconds. */
    public float sceneStart(int index) {
        float start = 0;
        // Sums the durations of the scenes before index. Example: durations 2, 3 and 4 s give 5 s
        // for index 2; an index past the end gives the total.
        for (int i = 0; i < index && i < sceneList.size(); i++) {
            start += sceneList.get(i).getDuration();
        }
        return start;
    }

    /** Refreshes the strip from sceneList; its cells are rebuilt, as the count may have changed. */
    public void refreshStrip() {
        // The grid's views and child index map are cleared first, so the cells are rebuilt even
        // when the count changed.
        gridView.removeAllViews();
        gridView.childIndexes.clear();
        // The adapter's checked cell follows currentIndex on every refresh.
        sceneAdapter.checkedIndex = currentIndex;
        sceneAdapter.notifyDataSetChanged();
    }

    /** Rebuilds the preview from sceneList (posted, so the views are laid out first). */
    public void postRefreshPreview() {
        // Posting delays the rebuild until the view's pending layout has run.
        videoView.post(new RefreshPreviewTask(this));
    }

    /** Selects scene index and shows its start in the preview. */
    public void selectScene(int index) {
        // Out-of-range taps are ignored and leave the selection as it was.
        if (index < 0 || index >= sceneList.size()) {
            return;
        }
        currentIndex = index;
        refreshStrip();
        videoView.seekTo(sceneStart(index));
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /** Shows the sub panel panelId (the parts panel, partsPanel, gives it its place) or hides it. */
    public void showSubPanel(int panelId, boolean show) {
        // The container and the chosen panel share one visibility; hiding them always brings the
        // parts panel back.
        subMenuContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(panelId).setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            partsPanel.setVisibility(View.VISIBLE);
        }
    }

    /** Puts the scenes into a new VirtualVideo in the preview; plays it when play is set. */
    public void refreshPreview(boolean play) {
        // Paused before the old video is released.
        videoView.pause();
        if (virtualVideo != null) {
            virtualVideo.release();
        }
        virtualVideo = new VirtualVideo();
        for (Scene scene : sceneList) {
            virtualVideo.addScene(scene);
        }
        // The duration is taken before the empty check, so an empty list still updates
        // lastDuration.
        lastDuration = virtualVideo.getDuration();
        // An empty list gets a new video that is never built, so nothing plays.
        if (sceneList.isEmpty()) {
            return;
        }
        try {
            virtualVideo.build(videoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        if (play) {
            videoView.start();
        }
    }

    /** The strip's item moved to newIndex (sceneList is already in the new order). */
    public void onSceneMoved(int newIndex) {
        // The grid has already reordered sceneList, so only the flags, the selection and the
        // preview change here.
        clipsEdited = true;
        currentIndex = newIndex;
        postRefreshPreview();
    }

    /** A gap between scene gapIndex and the next was tapped: its transition panel opens (with the TRANSITION tool on). */
    public void onTransitionClick(int gapIndex) {
        // Example: with 3 scenes only gaps 0 and 1 open; a tap past the last scene, or with
        // TRANSITION off, is ignored.
        if (gapIndex < 0 || gapIndex >= sceneList.size() - 1 || !tools.contains(UiConfig.Tool.TRANSITION)) {
            return;
        }
        pausePlayback();
        transitionGap = gapIndex;
        transitionPanel = new TransitionFragment();
        transitionPanel.transitionListener = this;
        transitionPanel.selectedTransition = sceneList.get(gapIndex).getTransition();
        // INVISIBLE keeps the parts panel's space for the sub-panel container shown over it.
        partsPanel.setVisibility(View.INVISIBLE);
        subMenuContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.llParteditAdd).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, transitionPanel).commit();
    }

    /** The transition of the open gap was chosen, or its duration (seconds) changed. */
    @Override
    public void onDurationChanged(float duration, Transition transition) {
        if (transition != null) {
            // A null transition clears the gap, and no duration is set.
            transition.setDuration(duration);
        }
        // Only the strip is refreshed here; the preview is not rebuilt.
        sceneList.get(transitionGap).setTransition(transition);
        clipsEdited = true;
        refreshStrip();
    }

    /** The open gap's transition goes to every gap. */
    @Override
    public void onApply() {
        // The last scene is skipped because no gap follows it; every gap gets the same transition
        // object.
        for (int i = 0; i < sceneList.size() - 1; i++) {
            sceneList.get(i).setTransition(transitionPanel.selectedTransition);
        }
        clipsEdited = true;
        refreshStrip();
    }

    /** Every gap goes back to no transition. */
    @Override
    public void onReset() {
        // Unlike onApply this also clears the last scene's transition.
        for (Scene scene : sceneList) {
            scene.setTransition(null);
        }
        transitionPanel.selectedTransition = null;
        clipsEdited = true;
        refreshStrip();
    }

    /** Opens the sort screen on the scenes (with the SORT tool on); its result replaces them. */
    public void openSort() {
        if (!tools.contains(UiConfig.Tool.SORT)) {
            return;
        }
        pausePlayback();
        Intent intent = new Intent(this, SortMediaActivity.class);
        // The working list goes out as is; the sorted result replaces it in onActivityResult.
        intent.putParcelableArrayListExtra("intent_extra_scene", sceneList);
        startActivityForResult(intent, REQUEST_SORT);
    }

    public void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /** The split button: opens the split panel on the selected scene. */
    @Override
    public void clickView(View v) {
        // With no scenes the split panel doesn't open.
        if (sceneList.isEmpty()) {
            return;
        }
        pausePlayback();
        // The title, menu and player controls stay hidden until onBackPressed closes the split
        // container.
        titleBar.setVisibility(View.GONE);
        menuBar.setVisibility(View.GONE);
        playerControls.setVisibility(View.GONE);
        splitContainer.setVisibility(View.VISIBLE);
        splitPanel.splitLayout.setVisibility(View.VISIBLE);
        splitPanel.scene = sceneList.get(currentIndex);
        splitPanel.scrubbing = true;
        splitPanel.seekEnabled = true;
        // The panel lays itself out through its own handler.
        splitPanel.layoutHandler.sendEmptyMessage(6);
    }

    /** A split was confirmed. */
    public void applyEdit() {
        pausePlayback();
    }

    /** Shows the strip and its menu again after a panel closed. */
    public void restoreEditViews() {
        partsPanel.setVisibility(View.VISIBLE);
        subMenuContainer.setVisibility(View.GONE);
    }

    public void refreshScene(int index) {
        refreshStrip();
    }

    public void updatePreview() {
        postRefreshPreview();
    }

    public void reloadScene(int index, boolean play) {
        // The flag is read when the preview is next prepared; the selection seeks within the
        // current preview.
        previewState = play;
        selectScene(index);
    }

    @Override
    public boolean isUnlocked(int position) {
        return true;
    }

    /** The strip's delete button: the scene leaves the project (one is always kept). */
    @Override
    public void onDelete(int position) {
        // One scene is always kept, and an out-of-range position is ignored.
        if (sceneList.size() <= 1 || position < 0 || position >= sceneList.size()) {
            return;
        }
        Scene scene = sceneList.remove(position);
        // Removed from the adapter's copy too, so the strip and the list stay the same length.
        sceneAdapter.removeScene(scene);
        clipsEdited = true;
        // Example: 3 scenes with the third selected; after any delete the size is 2 and the
        // selection becomes min(2, 1) = 1.
        currentIndex = Math.min(currentIndex, sceneList.size() - 1);
        refreshStrip();
        postRefreshPreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one without data leaves the project untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Request 10 carries picked media: only their paths go to AddMediaTask, which runs on this
        // thread before insertPosition is reset.
        if (requestCode == 10) {
            ArrayList<MediaObject> medias = data.getParcelableArrayListExtra("extra_media_list");
            ArrayList<String> paths = new ArrayList<>();
            if (medias != null) {
                for (MediaObject media : medias) {
                    paths.add(media.getMediaPath());
                }
            }
            new AddMediaTask(this, paths, new ArrayList()).run();
            insertPosition = -1;
        } else if (requestCode == REQUEST_SORT) {
            ArrayList<Scene> sorted = data.getParcelableArrayListExtra("intent_extra_scene");
            if (sorted != null) {
                // Both the working list and the adapter's copy are replaced, and the selection
                // goes back to the first scene.
                sceneList.clear();
                sceneList.addAll(sorted);
                sceneAdapter.scenes.clear();
                sceneAdapter.scenes.addAll(sorted);
                sortChanged = true;
                clipsEdited = true;
                currentIndex = 0;
                refreshStrip();
                postRefreshPreview();
            }
        } else if (requestCode >= REQUEST_CROP && requestCode <= REQUEST_TONING) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            // The returned scene replaces the clip at toolIndex in both lists; an index that no
            // longer fits is skipped.
            if (scene != null && toolIndex < sceneList.size()) {
                sceneList.set(toolIndex, scene);
                sceneAdapter.scenes.set(toolIndex, scene);
                clipsEdited = true;
                refreshStrip();
                postRefreshPreview();
            }
        } else if (requestCode == 18) {
            // The video edit screen's result is passed through unchanged to this screen's caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** Dialog 1 asks to drop the edits, dialog 5 to leave the editing; yes closes the screen. */
    @Override
    public Dialog onCreateDialog(int id) {
        // Any id other than 5 gets the discard message.
        int message = id == 5 ? R.string.edit_exit_ask : R.string.edit_discard_ask;
        return new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either question closes the screen with RESULT_CANCELED, so no scenes are
                        // returned.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .create();
    }

    /** Back closes an open panel (split or add), otherwise acts like the back button. */
    @Override
    public void onBackPressed() {
        // The split panel closes first, and its preview is reset and the hidden bars come back.
        if (splitContainer.getVisibility() == View.VISIBLE) {
            splitPanel.resetPreview();
            splitContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            menuBar.setVisibility(View.VISIBLE);
            playerControls.setVisibility(View.VISIBLE);
            restoreEditViews();
        } else if (subMenuContainer.getVisibility() == View.VISIBLE) {
            restoreEditViews();
        } else {
            // With no panel open, back goes through the back button's listener.
            findViewById(R.id.btnBack).performClick();
        }
    }

    @Override
    public void onDestroy() {
        // The preview's video is released with the screen.
        if (virtualVideo != null) {
            virtualVideo.release();
        }
        super.onDestroy();
    }
}
