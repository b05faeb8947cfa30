/*
 * Shows a filter picker: a horizontal RecyclerView of filter thumbnails filled from
 * FilterGroupBuilder groups, under a RadioGroup of seven categories numbered 0 to 6. Checking a
 * category reloads the list with that category's group. Tapping a thumbnail marks its id in the
 * builder, works out the category from the checked radio button (or 0 in simple mode) and passes
 * both to the FilterCallback through applySelection. onAttach creates the builder and may take the
 * starting selection from the host, so simpleMode must be set before the fragment is attached.
 */
package app.editor2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.AppConfig;
import app.editor.common.ActivityHost;
import app.editor.common.EditSessionHost;
import app.editor.common.TimeUtil;
import app.editor.panel.style.FilterCallback;
import app.editor.panel.style.FilterGroupBuilder;
import app.download.sticker.BaseRecyclerAdapter;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dordavia.ui.ExtCircleSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FilterFragment extends PanelBaseFragment {
    /**
     * The category, 0..6, matching the radio buttons, and the chosen filter id; both are seeded
     * from the session host when the context is an ActivityHost.
     */
    public int selectedType = 0;
    public int selectedValue = 0;

    public RadioGroup filterGroup;
    public RecyclerView filterList;
    public FilterAdapter filterAdapter;

    public FilterCallback listener;
    public FilterGroupBuilder filterProvider;

    public boolean simpleMode;

    public HorizontalScrollView typeScroll;

    public EditSessionHost host;
    /**
     * Ids 40 and 41 are stored and reported as 1 and 2, and every other id passes through.
     * Example: tapping id 41 while category 3 is checked calls setLevel(3, 2).
     */
    public static void applySelection(FilterFragment fragment, int type, int value) {
        if (value == 40) {
            value = 1;
        } else if (value == 41) {
            value = 2;
        }
        fragment.selectedType = type;
        fragment.selectedValue = value;

        fragment.listener.setLevel(type, value);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_edit_filter, container, false);
        filterList = (RecyclerView) findView(R.id.recyclerViewFilter);

        // The extra 15dp top padding is applied only in full mode.
        if(!simpleMode) {
            filterList.setPadding(0, CoreUtils.dpToPixel(15), 0, 0);
        }

        filterList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterAdapter = new FilterAdapter(getContext());
        filterList.setAdapter(filterAdapter);
        boolean isSimple = simpleMode;

        typeScroll = (HorizontalScrollView) findView(R.id.hsvFilterType);
        filterGroup = (RadioGroup) findView(R.id.rgFliter);
        // Marks the stored selection in the builder before any group is read for the list below.
        filterProvider.markSelected(selectedValue);


        // Simple mode hides the category bar and middle line, shows only group 0 and never
        // registers checkListener.
        if (isSimple) {
            typeScroll.setVisibility(View.GONE);
            filterGroup.setEnabled(false);
            setViewVisible(R.id.viewMidLine, false);
            filterAdapter.setItems(filterProvider.getGroup(0));
        } else {
            getContext();
            // This setting only hides the bar; a radio button is still checked and checkListener
            // is still registered below.
            if (AppConfig.hideFilterTypes()) {
                typeScroll.setVisibility(View.GONE);
                filterGroup.setEnabled(false);
                setViewVisible(R.id.viewMidLine, false);
            } else {
                typeScroll.setVisibility(View.VISIBLE);
            }
            int type = selectedType;
            if (!isSimple) {
                // Any type outside 1..6 checks rbFliterWuCha, the button for type 0.
                if (type == 1) {
                    filterGroup.check(R.id.rbFliterGeTe);
                } else if (type == 2) {
                    filterGroup.check(R.id.rbFliterLemo);
                } else if (type == 3) {
                    filterGroup.check(R.id.rbFliterLengdiao);
                } else if (type == 4) {
                    filterGroup.check(R.id.rbFliterBomo);
                } else if (type == 5) {
                    filterGroup.check(R.id.rbFliterYese);
                } else if (type==6){
                    filterGroup.check(R.id.rbFliterHuaijiu);
                }else {
                    filterGroup.check(R.id.rbFliterWuCha);
                }
            }


            // The list is filled here and checkListener is attached only afterwards, so the
            // check() call above does not trigger a reload.
            filterAdapter.setItems(filterProvider.getGroup(selectedType));
            filterGroup.setOnCheckedChangeListener(checkListener);
        }
        return rootView;
    }

    /**
     * Maps the checked button to a type, where an unknown id gives 0, and reloads the list.
     * selectedType is left unchanged, because taps read the checked button again.
     */
    public RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int type = 0;
            if (checkedId == R.id.rbFliterWuCha) {
                type = 0;
            } else if (checkedId == R.id.rbFliterGeTe) {
                type = 1;
            } else if (checkedId == R.id.rbFliterLemo) {
                type = 2;
            } else if (checkedId == R.id.rbFliterLengdiao) {
                type = 3;
            } else if (checkedId == R.id.rbFliterBomo) {
                type = 4;
            } else if (checkedId == R.id.rbFliterYese) {
                type = 5;
            } else if (checkedId==R.id.rbFliterHuaijiu){
                type = 6;
            }

            filterAdapter.setItems(filterProvider.getGroup(type));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The builder is created with simpleMode as it stands at attach time.
        filterProvider = new FilterGroupBuilder(context, simpleMode);
        // The context must implement FilterCallback, or this cast throws.
        listener = (FilterCallback) context;
        // With an EditSessionHost context, the selection fields keep their defaults; only the
        // ActivityHost route copies filter type and value from the session. If the context is
        // neither, host stays null.
        if(context instanceof EditSessionHost) {
            host = (EditSessionHost) context;
        } else if(context instanceof ActivityHost) {
            host = ((ActivityHost) context).getSessionHost();
            selectedType = host.getFilterType();
            selectedValue = host.getFilterValue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getString(R.string.filter);
    }


    /**
     * One thumbnail entry; selected decides whether the ring and the selected caption color are
     * drawn.
     */
    public static class FilterItem {
        public int iconRes;
        public String caption;
        public boolean selected = false;
        public int itemId;

        public FilterItem(int iconRes, String caption, int itemId) {
            this.iconRes = iconRes;
            this.caption = caption;
            this.itemId = itemId;
        }
    }




    public class FilterAdapter extends BaseRecyclerAdapter {

        public int normalTextColor;
        public int selectedTextColor;

        public List<FilterItem> items;

        /**
         * Ring alpha for the selected item; setItems sets it back to 100.
         */
        public int iconAlpha = 100;

        public FilterAdapter(Context context) {
            Resources res = context.getResources();
            normalTextColor = res.getColor(R.color.borderline_color);
            selectedTextColor = res.getColor(R.color.main_orange);

            items = new ArrayList<>();
        }

        /**
         * Copies the given entries into the adapter's own list; a null or empty list leaves it
         * empty. Either way, the whole list is redrawn.
         */
        public void setItems(List<FilterItem> filterItems) {
            items.clear();
            if (filterItems != null && filterItems.size() > 0) {
                items.addAll(filterItems);
            }
            iconAlpha = 100;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // The inflater is created once from the first parent's context and reused.
            if(inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            View vi = inflater.inflate(R.layout.fresco_list_item, parent, false);
            // One click listener per row view is kept in its tag, so binding can update its
            // position instead of making a new one.
            ItemClickListener clickListener = new ItemClickListener();
            vi.setOnClickListener(clickListener);
            vi.setTag(clickListener);

            return new ViewHolder(vi);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Writing the position into the row's listener makes a recycled row report the entry
            // now bound to it.
            ViewHolder h = (ViewHolder) holder;
            ((ItemClickListener) h.itemView.getTag()).position = position;

            FilterItem item = items.get(position);
            if (item.selected) {
                h.iconView.setRingAlpha(iconAlpha);
                h.iconView.setChecked(true);

                h.captionView.setTextColor(selectedTextColor);
            } else {
                h.iconView.setRingAlpha(0);
                h.iconView.setChecked(false);

                h.captionView.setTextColor(normalTextColor);
            }
            h.iconView.setImageResource(item.iconRes);
            h.captionView.setText(item.caption);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Handles a tap on a row using the position written during binding.
         */
        public class ItemClickListener extends PositionClickListener {

            @Override
            public void onClick(View v) {
                FilterAdapter adapter = FilterAdapter.this;
                FilterItem item = null;
                int pos = position;
                if (pos >= 0 && pos <= adapter.getItemCount() - 1) {
                    item = adapter.items.get(pos);
                }
                int id = item.itemId;

                FilterFragment fragment = FilterFragment.this;
                // The builder marks the tapped id, and notifyDataSetChanged at the end redraws
                // every row.
                fragment.filterProvider.markSelected(id);

                // Full mode reads the category from the checked radio button, not from
                // selectedType; simple mode always reports category 0.
                if (!fragment.simpleMode) {
                    int typeResId = fragment.filterGroup.getCheckedRadioButtonId();
                    int type = 0;
                    if (typeResId == R.id.rbFliterWuCha) {
                        type = 0;
                    } else if (typeResId == R.id.rbFliterGeTe) {
                        type = 1;
                    } else if (typeResId == R.id.rbFliterLemo) {
                        type = 2;
                    } else if (typeResId == R.id.rbFliterLengdiao) {
                        type = 3;
                    } else if (typeResId == R.id.rbFliterBomo) {
                        type = 4;
                    } else if (typeResId == R.id.rbFliterYese) {
                        type = 5;
                    } else if (typeResId == R.id.rbFliterHuaijiu) {
                        type = 6;
                    }
                    applySelection(fragment, type, id);
                } else {
                    applySelection(fragment, 0, id);
                }

                FilterAdapter.this.notifyDataSetChanged();

            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ExtCircleSimpleDraweeView iconView;
            public TextView captionView;

            public ViewHolder(View v) {
                super(v);
                StringBuilder value = TimeUtil.builder;
                captionView = v.findViewById(R.id.tvItemCaption);
                iconView = v.findViewById(R.id.ivItemImage);


            }
        }
    }

}
