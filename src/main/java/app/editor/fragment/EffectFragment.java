package app.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvaza.models.EffectInfo;
import com.dordavia.demo.VideoEditAloneActivity;

import app.editor.util.TimeUtil;

import java.util.ArrayList;

/**
 * The effect panel: an effect (an effect filter id) is painted over a time range of the video;
 * the ranges go to the host's effect list (VideoEditAloneActivity.Y), and undo takes the last off.
 */
public class EffectFragment extends BaseEffectFragment {
    /** Effect ids of the list, by row. */
    public ArrayList<Integer> effectIds = new ArrayList<>();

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
        rootView = new LinearLayout(getContext());
        return rootView;
    }

    /** Tap on a row: its effect from the current position to the end. */
    @Override
    public void applyFilter(int index) {
        selectedIndex = index;
        VideoEditAloneActivity host = (VideoEditAloneActivity) getActivity();
        addEffect(index < effectIds.size() ? effectIds.get(index) : index, host.getCurrentPosition(), host.getDuration());
    }

    /** Paints effect filterId over startMs..endMs; returns the new segment. */
    public EffectInfo addEffect(int filterId, int startMs, int endMs) {
        EffectInfo info = new EffectInfo(filterId).setTimeRange(TimeUtil.toSeconds(startMs), TimeUtil.toSeconds(endMs));
        VideoEditAloneActivity host = (VideoEditAloneActivity) getActivity();
        host.Y.add(info);
        host.modifyState = 1;
        return info;
    }

    /** Takes the last painted segment off; false when there is none. */
    public boolean undo() {
        ArrayList<EffectInfo> list = ((VideoEditAloneActivity) getActivity()).Y;
        if (list.isEmpty()) {
            return false;
        }
        list.remove(list.size() - 1);
        return true;
    }
}
