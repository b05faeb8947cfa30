/*
 * Builds the effect panel: a thumbnail strip showing painted segments, above a horizontal
 * EffectFilterAdapter list filled on a pool thread from param_data_url. A row tap goes through
 * applyFilter to addEffect, which appends an EffectInfo and a matching segment to the
 * EffectEditor; its listHandler copies the list into the host's effects. undo pops the last pair
 * through EffectEditorHost.revoke, and seeks on the strip go to the host activity.
 */
package app.editor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.EffectInfo;
import com.dordavia.demo.VideoEditAloneActivity;
import com.dordavia.ui.VideoThumbNailView2;

import app.download.sticker.EffectFilterAdapter;
import app.editor.controller.EffectController;
import app.editor.effect.EffectEditor;
import app.editor.effect.EffectEditorHost;
import app.editor.model.EffectItem;
import app.editor.model.EffectSegment;
import app.editor.util.DataUtils;
import app.editor.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The effect panel: an effect (an effect filter id) is painted over a time range of the video;
 * the ranges go to the host's effect list (VideoEditAloneActivity.effects), and undo takes the last off.
 * The panel is the effect list (EffectFilterAdapter in tools mode: revoke, eraser, then the effects
 * read from param_data_url) over the strip the painted segments show on.
 */
public class EffectFragment extends BaseEffectFragment implements EffectController.Host {
    /** Effect ids of the list, by row. */
    public ArrayList<Integer> effectIds = new ArrayList<>();
    public EffectFilterAdapter adapter;
    public EffectEditorHost editorHost;
    public RecyclerView list;

    /** A panel reading its effect types and effects from the two urls. */
    public static BaseEffectFragment newInstance(String typeUrl, String dataUrl, boolean goneBottomMenu) {
        EffectFragment fragment = new EffectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_type_url", typeUrl);
        bundle.putString("param_data_url", dataUrl);
        bundle.putBoolean("param_gone_bottom_menu", goneBottomMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The activity must be a VideoEditAloneActivity, since it serves as the player for the
        // editor, the list handler and the seek controller.
        VideoEditAloneActivity host = (VideoEditAloneActivity) getActivity();
        VideoThumbNailView2 strip = new VideoThumbNailView2(getContext(), null);
        // The strip's duration is in seconds; onPositionChanged moves the cursor only once it is
        // above zero.
        strip.duration = TimeUtil.toSeconds(host.getDuration());
        adapter = new EffectFilterAdapter(getContext());
        adapter.hasTools = true;
        adapter.attached = true;
        // Effects painted through this editor land in host.effects, which is cleared and refilled
        // on each change.
        editorHost = new EffectEditorHost(new EffectEditor(host, strip, EffectEditor.listHandler(host.effects, host)), adapter);
        // The strip takes its size once laid out, so the segments and the cursor land on it; a tap
        // on it seeks the video. No time effect is placed here, so its range stays empty.
        strip.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // frameCount follows the width in pixels, so a strip 1080 px wide gets 1080 frames,
            // and the segments are laid out again for the new size.
            strip.viewSize = new int[]{right - left, bottom - top};
            strip.frameCount = right - left;
            editorHost.editor.refreshSegments();
        });
        strip.effect = new app.editor.model.EffectInfo();
        strip.listener = new EffectController.SeekListener(new EffectController(this, host, strip.effect));
        list = new RecyclerView(getContext(), null);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        root.addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, 120);
        root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no arguments or no data url, the list stays empty.
        String url = getArguments() == null ? null : getArguments().getString("param_data_url");
        if (url != null) {
            // Network access and parsing run off the main thread; loadEffects posts the result
            // back.
            ThreadPoolUtils.executeEx(() -> loadEffects(url));
        }
        rootView = root;
        return root;
    }

    /** Reads the effect list (server rows id, name, file, cover, type, count, color) and shows it. */
    private void loadEffects(String url) {
        ArrayList<EffectItem> items = new ArrayList<>();
        try {
            // A failure anywhere keeps the rows parsed so far, and those are still posted, so a
            // bad row cuts the list short.
            JSONArray rows = new JSONObject(DataUtils.getData(url, "effect")).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                EffectItem item = new EffectItem();
                item.id = row.getInt("id");
                item.name = row.optString("name");
                item.url = row.getString("file");
                item.icon = row.optString("cover");
                item.type = row.optString("type");
                item.count = row.optInt("count");
                // The hex ARGB string is parsed as a long because values with the top bit set,
                // such as ff000000 (4278190080), overflow int; the cast keeps the low 32 bits.
                item.color = (int) Long.parseLong(row.optString("color", "ff8800ff"), 16);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // effectIds and the adapter are touched only on the main thread, after loading ends.
        new Handler(Looper.getMainLooper()).post(() -> {
            // effectIds is rebuilt in row order, so effectIds.get(i) is the id of the i-th loaded
            // item.
            effectIds.clear();
            for (EffectItem item : items) {
                effectIds.add(item.id);
            }
            adapter.setData(items, 0);
        });
    }

    @Override
    public void onPositionChanged(float position) {
        super.onPositionChanged(position);
        // Until a duration is known, the cursor is not moved.
        if (editorHost != null && editorHost.editor.thumbNailView.duration > 0) {
            editorHost.editor.thumbNailView.setPosition(position);
        }
    }

    /** Tap on a row: its effect from the current position to the end. */
    @Override
    public void applyFilter(int index) {
        selectedIndex = index;
        VideoEditAloneActivity host = (VideoEditAloneActivity) getActivity();
        // An index past the loaded ids is used as the filter id itself.
        addEffect(index < effectIds.size() ? effectIds.get(index) : index, host.getCurrentPosition(), host.getDuration());
    }

    /** Paints effect filterId over startMs..endMs; returns the new segment. */
    public EffectInfo addEffect(int filterId, int startMs, int endMs) {
        // Times come in as milliseconds, and the range is set in seconds through
        // TimeUtil.toSeconds.
        EffectInfo info = new EffectInfo(filterId).setTimeRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        EffectEditor editor = editorHost.editor;
        editor.effectInfos.add(info);
        // The segment takes its times from the info just built and uses a fixed colour, not the
        // item's colour.
        editor.segments.add(new EffectSegment(filterId, info.getStartTime(), info.getEndTime(), 0xff8800ff));
        editor.refreshSegments();
        // Once both lists have grown, the strip is redrawn and the whole list is sent to the
        // handler.
        editor.effectHandler.updateEffects(editor.effectInfos);
        ((VideoEditAloneActivity) getActivity()).modifyState = 1;
        return info;
    }

    /** Takes the last painted segment off; false when there is none. */
    public boolean undo() {
        // Checked here so the caller learns whether anything was undone, since revoke would simply
        // return.
        if (editorHost.editor.effectInfos.isEmpty()) {
            return false;
        }
        editorHost.revoke();
        return true;
    }

    /** The strip's seeks go to the editor's player. */
    @Override
    public void seekTo(Object target, int ms) {
        ((VideoEditAloneActivity) target).seekTo(ms);
    }

    /** A range moved on the strip: the painted effects are applied again. */
    @Override
    public void applyEffect(app.editor.model.EffectInfo effect) {
        EffectEditor editor = editorHost.editor;
        // The changed range object is not read; the full painted list is sent again.
        editor.effectHandler.updateEffects(editor.effectInfos);
    }
}
