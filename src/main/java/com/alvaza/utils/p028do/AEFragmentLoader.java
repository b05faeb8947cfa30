/*
 * Turns a template configuration into renderable timeline content for each fragment. load reads
 * the current MV's config file through AEFragmentUtils and passes the parsed FragmentInfoImpl, or
 * null on failure, to the callback. prepare then works on one fragment at a time: it splits the
 * layers into editable clip items and static items, builds a media group for each clip whose media
 * needs decoding, installs an image provider on the fragment's renderer, and fills the fragment's
 * media and image entries. prepare rebuilds mediaObjects and refIds, and findMediaObject reads
 * them, so lookups always reflect the most recent prepare call; finishAll clears skipMissing
 * afterwards.
 */
package com.alvaza.utils.p028do;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alvaza.AlvaZa;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.ClipItem;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.TimelineFragment;
import com.alvaza.models.mv.MVInfo;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.MiscUtils;

import e.i.a.b_2;
import e.i.a.d_2;
import e.i.a.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AEFragmentLoader {

    /**
     * Media of all scenes, flattened in scene order. Each prepare call rebuilds this list, and its
     * index i is paired with refIds index i.
     */
    private List<MediaObject> mediaObjects;
    private MVInfo mvInfo;

    /**
     * When true, the provider returns null for every request. In use-all-scene mode it also copies
     * clip item ranges onto the first scene's media. finishAll resets it to false.
     */
    private boolean skipMissing = false;

    /**
     * When true, a clip group spans from 0 to the smaller of the media's trim end and the fragment
     * duration, instead of the clip item's own start and end.
     */
    private boolean fullDuration = false;

    /**
     * Distinct, non-empty ref ids of the editable layers, kept in first-seen order.
     */
    private List<String> refIds = new ArrayList();

    private List<Scene> scenes;
    private String TAG = "ApplyLottieHandler";

    public interface AEFragmentLoadCallback {
        void onLoaded(FragmentInfoImpl fragmentInfoImpl);
    }

    /**
     * Fills the fragment's media entries from the clip items (list2) and its image entries from
     * the static items (list), then applies them. A clip item's source is chosen in this order:
     * its media object, then its path, then, only when z is true, the scene media matched by ref
     * id. When z is false, a clip item with neither a media object nor a path gets no entry.
     */
    private void buildEntries(boolean z, TimelineFragment timelineFragment, final List<ClipItem> list, List<ClipItem> list2) {
        // Static entries always span the whole fragment, from 0 to this duration.
        float duration = timelineFragment.fragmentInfo.getDuration();
        int size = list2.size();
        for (int i = 0; i < size; i++) {
            ClipItem clipItem2 = list2.get(i);
            float startTime = clipItem2.getStartTime();
            float endTime = clipItem2.getEndTime();
            if (clipItem2.getMediaObject() != null) {
                timelineFragment.getMediaEntries().add(new TimelineEntry(startTime, endTime, clipItem2.getRefId(), clipItem2.getMediaObject(), clipItem2));
            } else if (!TextUtils.isEmpty(clipItem2.getPath())) {
                timelineFragment.getMediaEntries().add(new TimelineEntry(startTime, endTime, clipItem2.getRefId(), clipItem2.getPath(), clipItem2));
            } else if (z) {
                timelineFragment.getMediaEntries().add(new TimelineEntry(startTime, endTime, clipItem2.getRefId(), findMediaObject(clipItem2.getRefId(), list2), clipItem2));
            }
        }
        // Only the clip entries are sorted; static entries go to the image entries below.
        // Collections.sort is stable, so equal start times keep insertion order.
        Collections.sort(timelineFragment.getMediaEntries(), new Comparator<TimelineEntry>() {
            @Override
            public int compare(TimelineEntry timelineEntry, TimelineEntry timelineEntry2) {
                return Float.compare(timelineEntry.getStartTime(), timelineEntry2.getStartTime());
            }
        });
        // A static item with neither a media object nor a path falls back to an MV resource path
        // found by its name. If no such path is found, the item gets no image entry.
        if (list != null && list.size() > 0) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                ClipItem clipItem3 = list.get(i2);
                if (clipItem3.getMediaObject() != null) {
                    timelineFragment.getImageEntries().add(new TimelineEntry(0.0f, duration, clipItem3.getRefId(), clipItem3.getMediaObject(), clipItem3));
                } else if (!TextUtils.isEmpty(clipItem3.getPath())) {
                    timelineFragment.getImageEntries().add(new TimelineEntry(0.0f, duration, clipItem3.getRefId(), clipItem3.getPath(), clipItem3));
                } else {
                    String findPathForRef = findPathForRef(clipItem3.getRefId(), list);
                    if (!TextUtils.isEmpty(findPathForRef)) {
                        timelineFragment.getImageEntries().add(new TimelineEntry(0.0f, duration, clipItem3.getRefId(), findPathForRef, clipItem3));
                    }
                }
            }
        }
        // applyEntries runs only after both entry lists are filled and the media entries are
        // sorted.
        timelineFragment.applyEntries();
    }

    /**
     * Installs one anonymous provider as renderer.h and, when renderer.f is not null, also as its
     * d, so both go through the same lookup over this fragment's entries and groups.
     */
    private void bindProvider(final TimelineFragment timelineFragment) {
        d_2 renderer = timelineFragment.getRenderer();
        // Supplies layer images from timeline entries, media groups or the template folder.
        b_2 provider = renderer.h = new b_2() {

            // Holds the aspectInfo.d values whose single-resource load came back empty. Later
            // requests for them return null without retrying, until This() clears the list.
            private ArrayList<String> failedIds = new ArrayList<>();

            private AEFragmentInfo.LayerInfo layerInfo(f_2 aspectInfo) {
                return timelineFragment.fragmentInfo.findLayer(aspectInfo.c);
            }

            // Tries only an absolute images folder, one that starts with "/". The file name is
            // aspectInfo.e_3 followed by aspectInfo.d. Returns null if the folder is empty or
            // relative, if the file is absent, or if building the resource throws.
            private e.i.a.l.d_2.a_2 loadFromPath(f_2 aspectInfo) {
                String directory = timelineFragment.fragmentInfo.getImagesFolder();
                if (!TextUtils.isEmpty(directory) && directory.startsWith("/")) {
                    try {
                        File file = new File(directory, aspectInfo.e_3 + aspectInfo.d);
                        if (FileUtils.isExist(file.getAbsolutePath())) {
                            return e.i.a.l.d_2.a_2.d(ResourceFactory.create(file.getAbsolutePath(), aspectInfo), layerInfo(aspectInfo));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            // Linear scan that returns the media object of the first entry with the given ref id,
            // so later entries with the same id are never reached.
            private MediaObject findMediaObject(List<TimelineEntry> list, String str) {
                for (int i = 0; i < list.size(); i++) {
                    TimelineEntry timelineEntry = list.get(i);
                    if (timelineEntry.getRefId().equals(str)) {
                        return timelineEntry.getMediaObject();
                    }
                }
                return null;
            }

            private String findPath(List<TimelineEntry> list, String str) {
                for (int i = 0; i < list.size(); i++) {
                    TimelineEntry timelineEntry = list.get(i);
                    if (timelineEntry.getRefId().equals(str)) {
                        return timelineEntry.getPath();
                    }
                }
                return null;
            }

            @Override
            public void This() {
                this.failedIds.clear();
            }

            @Override
            public b_2.a_2 This(f_2 aspectInfo) {
                b_2.a_2 loadFromPath;
                if (AEFragmentLoader.this.skipMissing || this.failedIds.contains(aspectInfo.d)) {
                    return null;
                }
                MediaObject findMediaObject = findMediaObject(timelineFragment.getMediaEntries(), aspectInfo.c);
                if (findMediaObject != null) {
                    b_2.a_2 groupResource = null;
                    for (MGroup mGroup : timelineFragment.getGroups()) {
                        Object tag = mGroup.getTag();
                        if (tag != null && tag.equals(aspectInfo.c)) {
                            groupResource = e.i.a.l.d_2.b_2.d(mGroup, layerInfo(aspectInfo));
                            break;
                        }
                    }
                    if (groupResource == null) {
                        groupResource = e.i.a.l.d_2.a_2.d(ResourceFactory.create(findMediaObject, aspectInfo), layerInfo(aspectInfo));
                    }
                    loadFromPath = groupResource;
                } else {
                    String findPath = findPath(timelineFragment.getMediaEntries(), aspectInfo.c);
                    if (!TextUtils.isEmpty(findPath)) {
                        b_2.a_2 groupResource2 = null;
                        for (MGroup mGroup2 : timelineFragment.getGroups()) {
                            Object tag2 = mGroup2.getTag();
                            if (tag2 != null && tag2.equals(aspectInfo.c)) {
                                groupResource2 = e.i.a.l.d_2.b_2.d(mGroup2, timelineFragment.fragmentInfo.findLayer(aspectInfo.c));
                            }
                        }
                        loadFromPath = groupResource2 == null ? e.i.a.l.d_2.a_2.d(ResourceFactory.create(findPath, aspectInfo), layerInfo(aspectInfo)) : groupResource2;
                    } else {
                        loadFromPath = loadFromPath(aspectInfo);
                    }
                }
                // Only single resources are checked for an empty result, and such a failure is
                // recorded in failedIds. Group resources are returned without this check.
                if (loadFromPath instanceof e.i.a.l.d_2.a_2 && loadFromPath.a() == null) {
                    this.failedIds.add(aspectInfo.d);
                    return null;
                }
                return loadFromPath;
            }

            @Override
            public b_2.a_2 thing(f_2 aspectInfo) {
                String findPath = findPath(timelineFragment.getImageEntries(), aspectInfo.c);
                return !TextUtils.isEmpty(findPath) ? e.i.a.l.d_2.a_2.d(BitmapExFactory.decodeFile(findPath), layerInfo(aspectInfo)) : loadFromPath(aspectInfo);
            }
        };
        e.i.a.l.d_2 target = renderer.f;
        if (target != null) {
            target.d = provider;
        }
    }

    /**
     * Builds one MGroup, tagged with the clip item's ref id, holding one image or video object per
     * timeline of the clip, and adds it to the fragment. For each video timeline, when neither the
     * fragment nor the media is muted, it also adds a separate audio object.
     */
    private void addClipGroup(TimelineFragment timelineFragment, ClipItem clipItem, MediaObject mediaObject) {
        ImageObject imageObject;
        MGroup mGroup = new MGroup();
        List<AEFragmentInfo.TimeLine> timeLines = clipItem.getTimeLines();
        float startTime = clipItem.getStartTime();
        mGroup.setTag(clipItem.getRefId());
        if (timeLines.size() > 1) {
            mGroup.enableNoneDefaultOutput(true);
            mGroup.enableMergeMediaLoad(true);
        }
        // Example: a clip at 2s–5s, trim end 8s and a fragment of 6s gives 2000–5000 ms normally
        // and 0–6000 ms with fullDuration.
        mGroup.setTimelineRange(MiscUtils.s2ms(this.fullDuration ? 0.0f : clipItem.getStartTime()), MiscUtils.s2ms(this.fullDuration ? Math.min(mediaObject.getTrimEnd(), timelineFragment.getDuration()) : clipItem.getEndTime()));
        for (AEFragmentInfo.TimeLine timeLine : timeLines) {
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject videoObject = new VideoObject(mediaObject.getMediaPath(), MiscUtils.s2ms(mediaObject.getIntrinsicDuration()), mediaObject.getWidthInternal(), mediaObject.getHeightInternal(), false);
                imageObject = videoObject;
                videoObject.enableForceSW(AlvaZa.isForceSWDecoder());
            } else {
                imageObject = new ImageObject(mediaObject.getMediaPath(), MiscUtils.s2ms(mediaObject.getIntrinsicDuration()), mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
            }
            // The trim range is used only when start is less than end; otherwise the full
            // intrinsic duration plays. For example, trim 0/0 on a 4s clip gives 0–4000 ms.
            if (mediaObject.getTrimStart() < mediaObject.getTrimEnd()) {
                imageObject.setTimeRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
            } else {
                imageObject.setTimeRange(0, MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
            }
            imageObject.setAngle(mediaObject.getAngleInternal());
            MediaLayoutUtils.apply(imageObject, mediaObject);
            imageObject.setLayoutMode(0);
            Rect rect;
            // A non-empty clip rect from the media is truncated to whole numbers. Otherwise
            // fixClipRect fills the rect from the clip item's aspect ratio and the media size.
            if (mediaObject.getClipRectF() != null && !mediaObject.getClipRectF().isEmpty()) {
                rect = new Rect((int) mediaObject.getClipRectF().left, (int) mediaObject.getClipRectF().top, (int) mediaObject.getClipRectF().right, (int) mediaObject.getClipRectF().bottom);
            } else {
                rect = new Rect();
                MiscUtils.fixClipRect(clipItem.getAspectRatio(), mediaObject.getWidth(), mediaObject.getHeight(), rect);
            }
            imageObject.setClipRectangle(rect, rect);
            // Child ranges are relative to the clip item's start. A timeline at 3s–4s inside a
            // clip starting at 2s maps to 1000–2000 ms.
            imageObject.setTimelineRange(MiscUtils.s2ms(timeLine.getStartTime() - startTime), MiscUtils.s2ms(timeLine.getEndTime() - startTime));
            AspectRatioUtils.apply(imageObject, mediaObject, clipItem.getAspectRatio());
            imageObject.enableRepeat(true);
            if (imageObject instanceof VideoObject) {
                ((VideoObject) imageObject).setAudioMute(true);
                // The video's sound is played by a separate audio object.
                if (!timelineFragment.isMuted() && !mediaObject.isAudioMute()) {
                    M m = EnhanceVideoEditor.createMediaObject(null, imageObject.getMediaFilePath(), true);
                    if (m instanceof AudioObject) {
                        AudioObject audioObject = (AudioObject) m;
                        // Unlike the child object, the audio is placed at the absolute timeline
                        // start. Its end is capped at the media length past that start: a timeline
                        // of 3s–10s with 4s of media gives 3000–7000 ms.
                        audioObject.setTimeRange(MiscUtils.s2ms(mediaObject.getTrimStart()) + imageObject.getTimelineFrom(), imageObject.getTimeEnd());
                        float intrinsicDuration = mediaObject.getIntrinsicDuration();
                        audioObject.setTimelineRange(MiscUtils.s2ms(timeLine.getStartTime()), MiscUtils.s2ms(Math.min(timeLine.getStartTime() + intrinsicDuration, timeLine.getEndTime())));
                        audioObject.setAudioType(2);
                        audioObject.setMixFactor(mediaObject.getMixFactor());
                        timelineFragment.addAudio(audioObject);
                    }
                }
            }
            mGroup.addChild(imageObject);
        }
        timelineFragment.addGroup(mGroup);
    }

    private boolean hasNoFilter(MediaObject mediaObject) {
        // True for a null list, an empty list, or a single filter whose id is 0.
        return mediaObject.getFilterList() == null || mediaObject.getFilterList().size() <= 0 || (mediaObject.getFilterList().size() == 1 && mediaObject.getFilterList().get(0).getId() == 0);
    }

    private boolean shouldLoad(MediaObject mediaObject) {
        // Media needs its own clip group when it is video, carries a real filter, or is an
        // image-type motion image. A plain, unfiltered image is served through the entries and the
        // provider instead.
        return mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE || !hasNoFilter(mediaObject) || (mediaObject.isMotionImage() && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
    }

    /**
     * Finishes every fragment, then clears skipMissing so the next round resolves images again.
     */
    public void finishAll(List<TimelineFragment> list) {
        for (TimelineFragment timelineFragment : list) {
            timelineFragment.finish();
        }
        this.skipMissing = false;
    }

    public int getFrameRate() {
        MVInfo mVInfo = this.mvInfo;
        if (mVInfo != null) {
            return mVInfo.getFrameRate();
        }
        // Falls back to 30 fps when no MV is loaded.
        return 30;
    }

    public boolean isFullDuration() {
        return this.fullDuration;
    }

    /**
     * Returns false once the config path has been passed to AEFragmentUtils.load, after which the
     * listener forwards either the parsed info or null. Returns true without calling the callback
     * when there is no MV, the path is empty or absent, or the callback is null. Also returns true
     * if load throws InvalidArgumentException.
     */
    public boolean load(Context context, int i, List<Scene> list, AEFragmentLoadCallback aEFragmentLoadCallback) {
        MVInfo currentMV = AlvaZa.getCurrentMV(i);
        this.mvInfo = currentMV;
        this.scenes = list;
        String path = currentMV != null ? currentMV.getConfigPath() : null;
        if (!TextUtils.isEmpty(path) && aEFragmentLoadCallback != null && FileUtils.isExist(path)) {
            try {
                AEFragmentUtils.load(path, new AEFragmentUtils.AEFragmentListener() {
                    @Override
                    public void onLoadComplete(AEFragmentInfo aEFragmentInfo) {
                        aEFragmentLoadCallback.onLoaded((FragmentInfoImpl) aEFragmentInfo);
                    }

                    @Override
                    public void onLoadFailed(int i2, String str) {
                        aEFragmentLoadCallback.onLoaded(null);
                    }
                });
                return false;
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * fragmentInfo.splitLayers runs before its clip and static items are read. Scene media are
     * flattened in scene order so they can be matched to clip items by position.
     */
    public void prepare(Context context, TimelineFragment timelineFragment, boolean z) {
        timelineFragment.initRenderer(context, z);
        timelineFragment.fragmentInfo.splitLayers();
        List<ClipItem> clipItems = new ArrayList<>(timelineFragment.fragmentInfo.getEditableLayers());
        List<ClipItem> staticItems = new ArrayList<>(timelineFragment.fragmentInfo.getNoneEditLayers());
        this.mediaObjects = new ArrayList();
        if (this.scenes != null) {
            for (int i2 = 0; i2 < this.scenes.size(); i2++) {
                Scene scene = this.scenes.get(i2);
                if (scene != null && scene.getAllMedia() != null) {
                    for (int i3 = 0; i3 < scene.getAllMedia().size(); i3++) {
                        this.mediaObjects.add(scene.getAllMedia().get(i3));
                    }
                }
            }
        }
        // refIds is rebuilt on every call, and duplicate or empty ids are skipped. For example,
        // ids [a, b, a, ""] give [a, b].
        this.refIds.clear();
        int size = clipItems.size();
        for (int i4 = 0; i4 < size; i4++) {
            ClipItem clipItem = clipItems.get(i4);
            if (clipItem != null) {
                String refId = clipItem.getRefId();
                if (!TextUtils.isEmpty(refId) && !this.refIds.contains(refId)) {
                    this.refIds.add(refId);
                }
            }
        }
        timelineFragment.reset();
        boolean isUseAllScene = timelineFragment.fragmentInfo.isUseAllScene();
        // Outside use-all-scene mode, each clip item is driven by its own media object or path.
        // The first loop stops at the first loadable item that needs decoding and marks the
        // fragment for video loading.
        if (!isUseAllScene) {
            for (ClipItem next : clipItems) {
                MediaObject mediaObject = next.getMediaObject();
                boolean z2;
                if (mediaObject != null && shouldLoad(mediaObject)) {
                    z2 = true;
                } else if (!TextUtils.isEmpty(next.getPath())) {
                    try {
                        z2 = shouldLoad(new MediaObject(next.getPath()));
                    } catch (InvalidArgumentException e) {
                        z2 = false;
                    }
                } else {
                    z2 = false;
                }
                if (z2 && next.isLoadable()) {
                    timelineFragment.setLoadVideo(true);
                    break;
                }
            }
            for (ClipItem next : clipItems) {
                if (next != null) {
                    MediaObject mediaObject2 = next.getMediaObject();
                    // A clip item with only a path gets a MediaObject built from that path. If
                    // that throws, the item stays without media and gets no group.
                    if (mediaObject2 == null && !TextUtils.isEmpty(next.getPath())) {
                        try {
                            mediaObject2 = new MediaObject(next.getPath());
                        } catch (InvalidArgumentException e2) {
                        }
                    } else {
                        LogUtil.i(TAG, "prepareAEFragTimeLineInfo:  isUseAllScene:" + isUseAllScene + " , no data , refId:" + next.getRefId());
                    }
                    if (mediaObject2 != null && shouldLoad(mediaObject2)) {
                        addClipGroup(timelineFragment, next, mediaObject2);
                    }
                }
            }
        } else {
            // In use-all-scene mode, the scene media are paired with clip items by position.
            int size2 = this.mediaObjects.size();
            if (this.skipMissing) {
                List<MediaObject> allMedia = this.scenes.get(0).getAllMedia();
                for (int i5 = 0; i5 < allMedia.size(); i5++) {
                    ClipItem clipItem2 = clipItems.get(i5);
                    allMedia.get(i5).setTimelineRange(clipItem2.getStartTime(), clipItem2.getEndTime());
                }
            }
            float f = 1.0f;
            // The ratio comes from the first clip item left without media. It is applied only when
            // it lies strictly between 0 and 1, skipMissing is off and scaling is enabled;
            // otherwise 1 is used. Example: 3 media and 5 items, with item 3 at 0.6, give
            // setRatio(0.6); with 5 media the ratio is 1.
            float ratio = size2 < clipItems.size() ? clipItems.get(size2).getRatio() : 1.0f;
            if (!(ratio <= 0.0f) && !(ratio >= 1.0f) && !this.skipMissing && timelineFragment.scaleEnabled) {
                f = ratio;
            }
            // Scene media are assigned to the clip items by position.
            int min = Math.min(this.mediaObjects.size(), clipItems.size());
            for (int i6 = 0; i6 < min; i6++) {
                if (shouldLoad(this.mediaObjects.get(i6)) && clipItems.get(i6).isLoadable()) {
                    timelineFragment.setLoadVideo(true);
                    break;
                }
            }
            for (int i7 = 0; i7 < min; i7++) {
                MediaObject mediaObject3 = this.mediaObjects.get(i7);
                if (shouldLoad(mediaObject3)) {
                    addClipGroup(timelineFragment, clipItems.get(i7), mediaObject3);
                }
            }
            timelineFragment.setRatio(f);
        }
        // The provider looks up groups and entries when the renderer asks for an image, by which
        // point the groups from above and the entries from buildEntries are in place.
        bindProvider(timelineFragment);
        buildEntries(isUseAllScene, timelineFragment, staticItems, clipItems);
    }

    /**
     * Prepares the fragments in list order and gives each the same index i. The shared
     * mediaObjects and refIds end up reflecting the last fragment.
     */
    public void prepareAll(Context context, List<TimelineFragment> list, int i, boolean z) {
        for (TimelineFragment timelineFragment : list) {
            prepare(context, timelineFragment, z);
            timelineFragment.fragmentInfo.index = i;
        }
    }

    public void releaseAll(List<TimelineFragment> list) {
        for (TimelineFragment timelineFragment : list) {
            if (timelineFragment != null) {
                timelineFragment.release();
            }
        }
    }

    public void setFullDuration(boolean z) {
        this.fullDuration = z;
    }

    public void setSkipMissing(boolean z) {
        this.skipMissing = z;
    }

    /**
     * Finds the position of the ref id in refIds, searching only as far as the shorter of refIds
     * and mediaObjects, and returns the scene media at that position. Example: with refIds [a, b,
     * c] and 2 media, "c" is not searched and null is returned.
     */
    private MediaObject findMediaObject(String str, List<ClipItem> list) {
        int size = this.mediaObjects.size();
        if (this.refIds.size() < size) {
            size = this.refIds.size();
        }
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (str.equals(this.refIds.get(i))) {
                index = i;
                break;
            }
        }
        if (index != -1 && this.mediaObjects.size() > index) {
            return this.mediaObjects.get(index);
        }
        return null;
    }

    /**
     * For a clip item with a matching ref id, takes its name up to the first "." and returns the
     * first non-empty MV resource path that contains it. For example, the name "img_0.png" matches
     * ".../img_0.jpg".
     */
    private String findPathForRef(String str, List<ClipItem> list) {
        for (ClipItem clipItem : list) {
            if (clipItem.getRefId().equals(str)) {
                if (this.mvInfo != null && this.mvInfo.getResourcePaths() != null) {
                    String substring = clipItem.getName().substring(0, clipItem.getName().indexOf("."));
                    for (String str2 : this.mvInfo.getResourcePaths()) {
                        if (!TextUtils.isEmpty(str2) && str2.contains(substring)) {
                            return str2;
                        }
                    }
                }
            }
        }
        return null;
    }
}
