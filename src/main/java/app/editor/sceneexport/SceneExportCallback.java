/*
 * Fills the VirtualVideo that VideoExporter hands over when it is ready. The scene is added as a
 * clone rather than the activity's own object, followed by the layer for classify. Subtitles and
 * dewatermarks come from the TimelineData singleton, filters and graffiti from editState, and
 * effects and collages from lists on the activity. onCancel only undoes the Collage preview.
 */
package app.editor.sceneexport;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.VideoExporter;
import app.editor.TimelineData;
import app.editor.model.ClipItem2;
import app.editor.model.ClipItem3;
import app.editor.util.CollageHelper;
import app.editor.util.EditState;
import app.editor.util.EffectHelper;
import app.editor.util.TimeUtil;

import java.util.ArrayList;

/**
 * Builds the export from a clone of scene plus the single layer that matches activity.classify. Any other
 * category exports the bare scene.
 */
public class SceneExportCallback implements VideoExporter.CancelCallback {
    public final VideoEditAloneActivity activity;

    public SceneExportCallback(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoReady(VirtualVideo virtualVideo) {
        virtualVideo.addScene(activity.scene.clone());
        if ("Subtitle".equals(activity.classify)) {
            // Every caption object in TimelineData is added, with no filtering by time.
            for (CaptionObject obj : TimelineData.instance.getCaptionObjects()) {
                virtualVideo.addCaption(obj);
            }
        } else if ("Sticker".equals(activity.classify)) {
            TimelineData data = TimelineData.instance;
            // Only clip items whose startTime is at or before currentTime are kept, and null items
            // or a null or empty list add nothing. Example: with currentTime 5000, items starting
            // at 0 and 5000 are kept and one at 6000 is dropped.
            int currentTime = data.currentTime;
            ArrayList<ClipItem3> subtitles = new ArrayList<>();
            if (data.clipItems != null && data.clipItems.size() > 0) {
                for (ClipItem3 item : data.clipItems) {
                    if (item != null && item.startTime <= currentTime) {
                        subtitles.add(item);
                    }
                }
            }
            for (ClipItem3 item : subtitles) {
                // Each kept item adds all of its subtitleObjects as subtitles.
                for (CaptionLiteObject liteObject : item.subtitleObjects) {
                    virtualVideo.addSubtitle(liteObject);
                }
            }
        } else if ("Filter".equals(activity.classify)) {
            final EditState editState = activity.editState;
            VisualFilterConfig config;
            config = editState.filterConfig;
            // A set filterConfig takes precedence. If it raises InvalidArgumentException, the
            // stack trace is printed and export continues. Without a config, baseFilter is
            // applied.
            if (config != null) {
                try {
                    virtualVideo.changeFilter(config);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                virtualVideo.changeFilter(editState.baseFilter);
            }
        } else if ("Effect".equals(activity.classify)) {
            ArrayList<EffectInfo> effectInfoList = activity.effects;
            // A null or empty effects list adds nothing.
            if (effectInfoList != null && effectInfoList.size() > 0) {
                EffectHelper.addEffects(virtualVideo, activity.effects);
            }
        } else if ("OSD".equals(activity.classify)) {
            ArrayList<DewatermarkObject> objectList = TimelineData.instance.getDewatermarkObjects();
            // Every dewatermark object in TimelineData is added, in list order.
            int count = objectList.size();
            for (int i = 0; i < count; i++) {
                virtualVideo.addDewatermark(objectList.get(i));
            }
        } else if ("Collage".equals(activity.classify)) {
            // scene's duration goes through secondsToMs before it reaches addCollages.
            CollageHelper.addCollages(virtualVideo, activity.collageClips, TimeUtil.secondsToMs(activity.scene.getDuration()));
        } else if ("Graffiti".equals(activity.classify)) {
            // A null graffitiList adds nothing; otherwise each graffiti's captionObject is added
            // as a subtitle.
            ArrayList<ClipItem2> list = activity.editState.graffitiList;
            if (list != null) {
                for (ClipItem2 graffiti : list) {
                    virtualVideo.addSubtitle(graffiti.captionObject);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // Only Collage has work to undo on cancel, so rebuildPreview(false) is called for it alone.
        if ("Collage".equals(activity.classify)) {
            activity.rebuildPreview(false);
        }
    }
}
