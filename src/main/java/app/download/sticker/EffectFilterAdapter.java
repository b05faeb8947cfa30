/*
 * Drives the video editor's effect picker list. Each row is an effect icon that is applied on tap;
 * in tool mode (hasTools) it can instead be painted onto the timeline for as long as it is held,
 * and two fixed rows, revoke and eraser, come before the items. Effects whose archive is not yet
 * local are first downloaded through downloadEffect, and DownloadListener or the freeze-result
 * callbacks finish by calling applyEffect. Shared press state (longPressing, longPressTriggered
 * and the single LongPressTask) links TouchListener's down and up events with the delayed task and
 * addEffectToTimeline. Timeline changes reach the editor through host, which must be an
 * EffectEditorHost. selectedPosition and progress are single adapter-wide values, so only one row
 * at a time shows a selection or a download ring.
 */
package app.download.sticker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.EffectInfo;
import com.dordavia.ui.ExtCircleSimpleDraweeView;
import com.dordavia.ui.VideoThumbNailView2;

import app.editor.model.EffectItem;
import app.editor.model.EffectSegment;
import app.editor.model.FilterItem;
import app.editor.database.EffectDatabase;
import app.editor.util.FilterRegistry;
import app.editor.util.PathUtils;
import app.editor.util.TimeUtil;
import app.editor.effect.EffectEditor;
import app.editor.effect.EffectEditorHost;
import app.utils.DownloadDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class EffectFilterAdapter extends BaseRecyclerAdapter<EffectFilterAdapter.EffectViewHolder> {
    public String TAG = "EffectFilterAdapter";
    public Context context;
    /**
     * Every use casts this to EffectEditorHost, so any other EffectHost throws ClassCastException.
     */
    public EffectHost host;
    public List<EffectItem> items;
    public LayoutInflater inflater;
    /**
     * Tool mode puts the revoke row at 0 and the eraser row at 1 before the items and enables
     * press-and-hold rows. Otherwise one "none" row comes before the items.
     */
    public boolean hasTools = false;
    public int borderColor;
    public int mainColor;
    /**
     * Download progress from 0 to 100, drawn only on the row at selectedPosition; every other row
     * is drawn at 100, so downloads running at the same time share one ring.
     */
    public int progress = 100;
    /**
     * Running downloads keyed by adapter position, created on the first download. An entry blocks
     * a second download of the same row until DownloadListener removes it.
     */
    public SparseArray<DownLoadUtils> downloaders = null;
    /**
     * Gates every UI update from DownloadListener, and whether downloadEffect records the
     * downloader it starts.
     */
    public boolean attached = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. A new press is ignored while it is
     * set, and addEffectToTimeline only adds a segment while the finger is still down.
     */
    public boolean longPressing = false;
    /**
     * Set once a long press has actually begun an erase or a timeline segment. It tells the
     * release handler to finish that action instead of just cancelling the pending task.
     */
    public boolean longPressTriggered = false;
    /**
     * A single reused Runnable, created on the first press; each press overwrites its position and
     * view.
     */
    public LongPressTask longPressTask;
    /**
     * Made with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the adapter. Posted tasks and message 650 run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 650: 刷新列表
            if (msg.what == 650) {
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        // With hasTools, type 0 gets a ClickListener and type 1 a TouchListener. Items with
        // sub-effects (count > 0), "定格" and "转场" are tap-only, as onBindViewHolder binds them;
        // other items take press-and-hold.
        if (position < 1) {
            // Row 0 (revoke in tool mode, "none" otherwise) always gets type 0.
            return 0;
        }
        // In tool mode position 1 (the eraser) yields null here and so gets type 1, which matches
        // the TouchListener cast in onBindViewHolder.
        EffectItem item = getItem(position);
        return (item != null && (item.count > 0 || TextUtils.equals("定格", item.type)
                || TextUtils.equals("转场", item.type))) ? 0 : 1;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.
                    from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.effect_list_item, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        Object getListener;
        if (hasTools) {
            if (viewType == 1) {
                getListener = new TouchListener();
                viewHolder.image.setOnTouchListener((TouchListener) getListener);
            } else {
                getListener = new ClickListener();
                viewHolder.image.setOnClickListener((ClickListener) getListener);
            }
        } else {
            getListener = new ClickListener();
            viewHolder.image.setOnClickListener((ClickListener) getListener);
        }
        // The listener is kept as the icon's tag so onBindViewHolder can fetch it and point it at
        // the row being bound. Its class must match what onBindViewHolder casts the tag to.
        viewHolder.image.setTag(getListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        if (hasTools) {
            holder.image.setChecked(false);
            holder.caption.setTextColor(borderColor);
            if (position == 0) {
                DownloadDialogHelper.setIconRes(holder.image, R.drawable.effect_revoke);
                holder.caption.setText(R.string.effect_filter_revoke);
                ClickListener getListener = (ClickListener) holder.image.getTag();
                getListener.position = position;
                return;
            }
            if (position == 1) {
                DownloadDialogHelper.setIconRes(holder.image, R.drawable.effect_eraser);
                holder.caption.setText(R.string.effect_filter_eraser);
                TouchListener getListener = (TouchListener) holder.image.getTag();
                getListener.position = position;
                return;
            }

            // Item rows are shifted past the two tool rows, so position 2 reads items[0].
            EffectItem item = items.get(position - 2);

            // Uses the same test as getItemViewType; if the two tests differed, the tag cast here
            // would throw ClassCastException.
            if (item.count > 0 ||
                    TextUtils.equals("定格", item.type) ||
                    TextUtils.equals("转场", item.type)) {
                ClickListener getListener = (ClickListener) holder.image.getTag();
                getListener.position = position;
            } else {
                TouchListener getListener = (TouchListener) holder.image.getTag();
                getListener.position = position;
            }

            updateItemState(holder, position);
            DownloadDialogHelper.setIconUrl(holder.image, item.icon);
            // These reset the check mark and caption colour set by updateItemState, so in tool
            // mode only its progress value stays.
            holder.image.setChecked(false);
            holder.caption.setTextColor(borderColor);
            holder.caption.setText(item.name);
        } else {
            updateItemState(holder, position);
            ClickListener getListener = (ClickListener) holder.image.getTag();
            getListener.position = position;
            // Row 0 is the "none" entry. It still has a ClickListener, so tapping it sends
            // position 0 to the host.
            if (position == 0) {
                DownloadDialogHelper.setIconRes(holder.image, R.drawable.effect_time_none);
                holder.caption.setText(R.string.none);
                return;
            }
            FilterItem item = getItem(position);
            String icon = item.icon;
            DownloadDialogHelper.setIconUrl(holder.image, icon);
            holder.caption.setText(item.name);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 items give 7 rows with tools (revoke, eraser, five items) and 6 rows without
        // (none, five items).
        return hasTools ? items.size() + 2 : items.size() + 1;
    }

    public EffectFilterAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        // Caption colours: borderColor for idle rows and mainColor for the selected row.
        borderColor = res.getColor(R.color.borderline_color);
        mainColor = res.getColor(R.color.main_orange);
        items = new ArrayList<>();
        // While forceRefresh is true, tapping the row that is already selected applies it again
        // instead of returning early in ClickListener.
        forceRefresh = true;
    }


    public EffectItem getItem(int position) {
        // Out-of-range positions and the fixed leading rows give null. With tools, position 1 maps
        // to index -1 and gives null, while position 2 maps to items[0].
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        int pos = hasTools ? position - 2 : position - 1;
        if (pos >= 0) {
            return items.get(pos);
        }
        return null;
    }

    /**
     * The selected row shows the shared progress, a check mark and mainColor. Every other row
     * shows a full ring, no check and borderColor.
     */
    public final void updateItemState(EffectViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.image.setProgress(progress);
            holder.image.setChecked(true);
            holder.caption.setTextColor(mainColor);
        } else {
            holder.image.setProgress(100);
            holder.image.setChecked(false);
            holder.caption.setTextColor(borderColor);
        }
    }

    /**
     * Tap handler for type-0 rows; onBindViewHolder sets its position.
     */
    public class ClickListener extends ItemListenerBase {

        @Override
        public void onClick(View v) {
            // 撤销
            if (hasTools && position == 0) {
                ((EffectEditorHost) host).revoke();
                return;
            }
            // Re-tapping the selected row is ignored only while forceRefresh is false.
            if (!forceRefresh && selectedPosition == position) {
                return;
            }
            selectedPosition = position;
            if (position > 0) {
                EffectItem item = getItem(position);
                // An effect folder from an earlier download is used as is. Otherwise the row is
                // downloaded and applied when DownloadListener finishes, without adding anything
                // to the timeline.
                if (FileUtils.isExist(item.localPath)) {
                    // A "定格" effect first needs a FreezeEffectTask result. DownloadCallback is its
                    // ResultListener and posts to the handler, where applyEffect selects and
                    // refreshes the row, so no refresh happens here.
                    if (TextUtils.equals("定格", item.type)) {
                        ThreadPoolUtils.executeEx(new FreezeEffectTask(EffectFilterAdapter.this,
                                new DownloadCallback(this, item)));
                        return;
                    }
                    notifyDataSetChanged();
                    ((EffectEditorHost) host).onEffectChanged(position);
                } else {// 本地文件不存在,下载
                    downloadEffect(EffectFilterAdapter.this, v, v.getContext(), position, item, false);
                }
            } else {
                // Without tools, position 0 is the "none" row and the host receives 0.
                notifyDataSetChanged();
                ((EffectEditorHost) host).onEffectChanged(position);
            }
        }
    }

    /**
     * Starts at most one download per adapter position. The file path is the download directory
     * plus the MD5 of the URL, so the same URL always maps to the same file name. The
     * DownloadListener gets the adapter position as its id and applies the effect once the archive
     * arrives.
     */
    public static void downloadEffect(EffectFilterAdapter adapter, View v, Context context, int position, EffectItem item, boolean addToTimeline) {
        if (adapter.downloaders == null) {
            adapter.downloaders = new SparseArray<>();
        }
        DownLoadUtils downloader = adapter.downloaders.get(position);
        if (downloader == null) {// 避免重复下载
            String localFileUri = PathUtils.downloadDir + "/" + MD5.getMD5(item.url);
            downloader = new DownLoadUtils(context,
                    position, item.url, localFileUri);
            downloader.DownFile(new DownloadListener(adapter,
                    context, addToTimeline, v));
            // When the adapter is detached, the downloader still runs but is not recorded, so a
            // repeated request can start another one.
            if (adapter.attached) {
                adapter.downloaders.put(position, downloader);
            }
        }
    }

    /**
     * Press-and-hold handler for tool rows: the eraser at 1 and plain effect items from 2 on. A
     * hold longer than the system long-press timeout fires LongPressTask, and releasing then
     * closes the segment or erase range that the task began.
     */
    public class TouchListener implements View.OnTouchListener {

        public int position;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press during another one is ignored; returning false means this view
                    // gets no further events of that gesture.
                    if (longPressing) {
                        return false;
                    }
                    longPressTriggered = false;
                    longPressing = true;
                    // A task still pending from an earlier press is cancelled before the single
                    // instance is reused.
                    if (longPressTask != null) {
                        handler.removeCallbacks(longPressTask);
                    } else {
                        longPressTask = new LongPressTask();
                    }
                    if (position >= 1) {
                        longPressTask.position = position;
                        longPressTask.view = v;
                        handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                    }
                    // Returning true claims the gesture, so the later UP or CANCEL reaches this
                    // listener.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    longPressing = false;
                    // -100 matches no row, so the refresh sent below clears any highlight.
                    selectedPosition = -100;
                    if (longPressTriggered) {
                        longPressTriggered = false;
                        if (position >= 2) {
                            // 结束长按添加的特效片段
                            EffectEditorHost editorHost = (EffectEditorHost) host;
                            EffectEditor editor = editorHost.editor;
                            editor.multiSelecting = false;
                            float start = 0.0F;
                            float end;
                            // end is the clip length if playback had already reached the end;
                            // otherwise it is the playhead read after pausing.
                            if (editor.playEnded) {
                                end = TimeUtil.ms2s(editor.player.getDuration());
                            } else {
                                end = 0.0F;
                            }
                            editorHost.editor.pause();
                            EffectEditor paused = editorHost.editor;
                            if (!paused.playEnded) {
                                end = TimeUtil.ms2s(paused.player.getCurrentPosition());
                            }
                            VideoThumbNailView2 thumbNailView = editorHost.editor.thumbNailView;
                            // Converts seconds to pixels. For example, end 5 on a strip with
                            // duration 10 and width 600 gives x = 300, the right edge of the drawn
                            // segment.
                            int x = (int) ((end + 0.0) / (thumbNailView.duration + 0.0) * thumbNailView.viewSize[0]);
                            EffectSegment segment = thumbNailView.segment;
                            if (segment != null) {
                                segment.end = end;
                                segment.rect.right = x;
                                // When there is no active segment, start stays 0.
                                start = segment.start;
                                thumbNailView.segment = null;
                            }
                            thumbNailView.invalidate();
                            // Here the host receives the end time truncated to whole seconds.
                            editorHost.onEffectChanged((int) end);
                            int last = editorHost.editor.effectInfos.size() - 1;
                            if (last >= 0) {
                                // addEffectToTimeline appends an EffectInfo ranging from start to
                                // the clip end; here the last entry is narrowed to start..end of
                                // the hold.
                                editorHost.editor.effectInfos.get(last).setTimeRange(start, end);
                                EffectEditor current = editorHost.editor;
                                current.effectHandler.updateEffects(current.effectInfos);
                            }
                            // Stops the blink and the highlight started in addEffectToTimeline.
                            v.clearAnimation();
                            if (v instanceof ExtCircleSimpleDraweeView) {
                                ((ExtCircleSimpleDraweeView) v).highlighted = false;
                            }
                        } else if (position == 1) {
                            // 结束擦除
                            EffectEditorHost editorHost = (EffectEditorHost) host;
                            editorHost.editor.pause();
                            VideoThumbNailView2 thumbNailView = editorHost.editor.thumbNailView;
                            // The erase range runs from eraseStart, recorded when the hold began,
                            // to the playhead now.
                            float eraseEnd = thumbNailView.position;
                            thumbNailView.hasSelection = false;
                            Rect rect = thumbNailView.selectionRect;
                            float width = thumbNailView.frameCount;
                            // Right edge in strip pixels, scaled by frameCount just as
                            // LongPressTask scaled the left edge.
                            rect.right = (int) (eraseEnd / thumbNailView.duration * width);
                            thumbNailView.invalidate();
                            if (editorHost.editor.segments.size() > 0) {
                                // 去掉擦除区间内的片段, 与区间相交的片段被截断
                                ArrayList<EffectSegment> list = new ArrayList<>();
                                int size = editorHost.editor.segments.size();
                                for (int i = 0; i < size; i++) {
                                    EffectSegment segment = editorHost.editor.segments.get(i);
                                    float segStart = segment.start;
                                    float segEnd = segment.end;
                                    float eraseStart = editorHost.eraseStart;
                                    // Segments lying wholly inside [eraseStart, eraseEnd] fail
                                    // this test and are dropped.
                                    if (eraseStart > segStart || segEnd > eraseEnd) {
                                        // Example with erase 3–6: segment 1–8 splits into 1–3 and
                                        // 6–8, 5–9 becomes 6–9, 4–5 is dropped, and 6–8 only
                                        // touches the range so it is kept whole.
                                        if (segStart < eraseEnd && eraseStart < segEnd) {
                                            if (segStart < eraseStart && eraseStart < segEnd) {
                                                EffectSegment head = new EffectSegment(segment.id, segStart, eraseStart, segment.color);
                                                editorHost.editor.thumbNailView.layoutSegment(head);
                                                list.add(head);
                                            }
                                            if (segEnd > eraseEnd) {
                                                EffectSegment tail = new EffectSegment(segment.id, eraseEnd, segEnd, segment.color);
                                                editorHost.editor.thumbNailView.layoutSegment(tail);
                                                list.add(tail);
                                            }
                                        } else {
                                            list.add(segment);
                                        }
                                    }
                                }
                                // The filtered list replaces the editor's segments in the same
                                // list object, and the strip is pointed at that list before it
                                // redraws.
                                editorHost.editor.segments.clear();
                                editorHost.editor.segments.addAll(list);
                                editorHost.editor.refreshSegments();
                                EffectEditor editor = editorHost.editor;
                                VideoThumbNailView2 view = editor.thumbNailView;
                                view.segments = editor.segments;
                                view.invalidate();
                                EffectEditor current = editorHost.editor;
                                // Effects are applied again from the erase end, converted back to
                                // milliseconds, and the strip's playhead is moved there.
                                current.effectHandler.applyEffects(current.effectInfos, TimeUtil.s2ms(eraseEnd));
                                editorHost.editor.thumbNailView.setPosition(eraseEnd);
                            }
                        } else {
                            ((EffectEditorHost) host).revoke();
                        }
                    } else {
                        // A release before the timeout cancels the pending LongPressTask, so a
                        // short touch does nothing.
                        if (longPressTask != null) {
                            handler.removeCallbacks(longPressTask);
                        }
                    }
                    // Message 650 makes the handler refresh the whole list, now with
                    // selectedPosition at -100.
                    handler.sendEmptyMessage(650);
                    return false;
            }

            return false;
        }
    }

    /**
     * Runs on the handler once a press outlasts the long-press timeout. TouchListener copies in
     * the position and view on each press.
     */
    public class LongPressTask implements Runnable {
        public int position = 0;
        public View view;

        @Override
        public void run() {
            selectedPosition = position;
            if (position >= 2) {
                EffectItem item = getItem(position);
                // If the effect is local, the segment starts now. Otherwise it is downloaded with
                // addToTimeline true and applyEffect adds it later, which still requires the
                // finger to be down.
                if (FileUtils.isExist(item.localPath)) {
                    addEffectToTimeline(view, item);
                } else {
                    downloadEffect(EffectFilterAdapter.this, view, context, position, item, true);
                }
            } else if (position == 1) {
                // 开始擦除
                longPressTriggered = true;
                EffectEditorHost editorHost = (EffectEditorHost) host;
                // Effects are updated with null while erasing. On release, applyEffects runs from
                // the erase end when the editor has segments.
                editorHost.editor.effectHandler.updateEffects(null);
                VideoThumbNailView2 thumbNailView = editorHost.editor.thumbNailView;
                // eraseStart is kept on the host so the release handler can compute the erased
                // range.
                float start = editorHost.eraseStart = thumbNailView.position;
                float width = thumbNailView.frameCount;
                int x = (int) (start / thumbNailView.duration * width);
                Rect rect = thumbNailView.selectionRect;
                int offset = thumbNailView.verticalPadding;
                // Draws a seekHandleWidth-wide marker at the start, reaching verticalPadding above
                // and below the thumbnails. Release stretches its right edge to the erase end.
                rect.set(x, 0 - offset, thumbNailView.seekHandleWidth + x, thumbNailView.thumbHeight + offset);
                thumbNailView.hasSelection = true;
                EffectEditor.startPlay(editorHost.editor);
            }
        }
    }

    /**
     * Starts a timeline segment for item at the playhead and plays while the row is held;
     * TouchListener's release later sets the segment's end and the EffectInfo's final range. It is
     * called from LongPressTask when the effect is local, and from applyEffect after a long-press
     * download.
     */
    public final void addEffectToTimeline(View v, EffectItem item) {
        // These two are set even when the finger was already lifted, and in that case nothing else
        // happens.
        selectedPosition = -100;
        longPressTriggered = true;
        if (longPressing) {
            EffectEditorHost editorHost = (EffectEditorHost) host;
            editorHost.editor.multiSelecting = true;
            float start = 0.0F;
            // A zero-length placeholder; start and rect are filled in below, and end on release.
            EffectSegment segment = new EffectSegment(item.id, 0.0F, 0.0F, item.color);
            editorHost.editor.segments.add(segment);
            float current = TimeUtil.ms2s(editorHost.editor.player.getCurrentPosition());
            float duration = TimeUtil.ms2s(editorHost.editor.player.getDuration());
            // 已播放到结尾时从 0 开始
            if (!(current >= duration)) {
                start = current;
            }
            VideoThumbNailView2 thumbNailView = editorHost.editor.thumbNailView;
            // For example, start 2.5 with duration 10 on a 400 px strip gives x = 100. The rect
            // starts with zero width at that x.
            int x = (int) ((start + 0.0) / (thumbNailView.duration + 0.0) * thumbNailView.viewSize[0]);
            thumbNailView.segment = segment;
            segment.start = start;
            int top = thumbNailView.getTop();
            int bottom = thumbNailView.getBottom();
            segment.rect.set(x, top, x, bottom);
            // Uses a provisional range up to the clip end so the effect previews while held;
            // release narrows it to start..end.
            EffectInfo info = new EffectInfo(item.id);
            info.setTimeRange(start, duration);
            editorHost.editor.effectInfos.add(info);
            EffectEditor editor = editorHost.editor;
            editor.effectHandler.updateEffects(editor.effectInfos);
            EffectEditor.startPlay(editorHost.editor);
            if (v != null) {
                // The blink and the coloured highlight mark the held row until release clears
                // them.
                v.setAnimation(editorHost.editor.blinkAnimation);
                v.startAnimation(editorHost.editor.blinkAnimation);
                if (v instanceof ExtCircleSimpleDraweeView) {
                    ExtCircleSimpleDraweeView draweeView = (ExtCircleSimpleDraweeView) v;
                    int color = item.color;
                    draweeView.highlighted = true;
                    // The highlight paint is created once per view and recoloured on each call.
                    if (draweeView.highlightPaint == null) {
                        draweeView.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    }
                    draweeView.highlightPaint.setColor(color);
                    draweeView.highlightPaint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }

    /**
     * Shared by the download and freeze-result paths. It registers the effect and its freeze
     * result (null when there is none) with FilterRegistry, maps the URL to the effect id, and
     * optionally records the download in the database. It then either starts a timeline segment
     * (flag) or selects the row and tells the host. updateView only controls the database write:
     * callers pass true after a fresh download and false when the folder already existed.
     */
    public static void applyEffect(EffectFilterAdapter adapter, EffectItem item,
                                   boolean flag, long id, View view, int position, String result, boolean updateView) {
        FilterRegistry.getInstance().registerEffect(adapter.context, item, ((EffectEditorHost) adapter.host).getEffectConfig(), result);
        FilterRegistry.getInstance().putEffectId(item.url, item.id);
        if (updateView) {
            SQLiteOpenHelper helper = EffectDatabase.getInstance().helper;
            if (helper != null) {
                SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                try {
                    // Any earlier row for this URL is deleted before the new one is written.
                    sqLiteDatabase.delete("effectinfo", "_url = ?", new String[]{item.url});
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_url", item.url);
                    contentValues.put("_local", item.localPath);
                    contentValues.put("_name", item.name);
                    contentValues.put("_timeunix", item.timeUnix);
                    contentValues.put("_type", item.type);
                    sqLiteDatabase.replace("effectinfo", "_url =  " + item.url, contentValues);
                    sqLiteDatabase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // After each apply, the registry is handed the whole current item list.
        FilterRegistry.getInstance().setEffects(adapter.items);
        if (flag) {
            // For downloads, id is the adapter position, so the finished row's ring fills to 100.
            adapter.updateProgress((int) id, 100);
            adapter.addEffectToTimeline(view, item);
        } else {
            adapter.selectedPosition = position;
            adapter.progress = 100;
            adapter.notifyDataSetChanged();
            ((EffectEditorHost) adapter.host).onEffectChanged(position);
        }
    }

    /**
     * Callback handed to FreezeEffectTask; its string becomes applyEffect's result argument.
     */
    public interface ResultListener {
        void onResult(String result);
    }

    // 由 EffectEditorHost 实现
    public interface EffectHost {
    }

    /**
     * Holds the caption and the circular icon, whose tag carries the row's listener.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public TextView caption;
        public ExtCircleSimpleDraweeView image;

        public EffectViewHolder(View v) {
            super(v);
            StringBuilder sb = TimeUtil.sharedBuilder;
            caption = v.findViewById(R.id.tvItemCaption);
            image = v.findViewById(R.id.ivItemImage);
        }
    }

    /**
     * Result callback for a "定格" effect that was already on disk when tapped. It moves the result
     * to the handler thread as a PostResultTask unless the activity is destroyed; context must be
     * an Activity.
     */
    private class DownloadCallback implements ResultListener {
        private final ClickListener clickListener;
        private final EffectItem item;

        @Override
        @TargetApi(17)
        public void onResult(String result) {
            if (!((Activity) context).isDestroyed()) {
                handler.post(new PostResultTask(this, result));
            }
        }

        public DownloadCallback(ClickListener getListener, EffectItem effectItem) {
            this.clickListener = getListener;
            this.item = effectItem;
        }
    }

    /**
     * Applies the tapped effect with flag false and updateView false. The row is selected and the
     * host notified, with no database write and no timeline segment.
     */
    private class PostResultTask implements Runnable {
        private final DownloadCallback callback;
        private final String result;

        public PostResultTask(DownloadCallback downloadCallback, String result) {
            this.callback = downloadCallback;
            this.result = result;
        }

        @Override
        public void run() {
            DownloadCallback callback = this.callback;
            // The row position is read from the click listener when this task runs, not when the
            // tap happened.
            EffectFilterAdapter.applyEffect(EffectFilterAdapter.this,
                    callback.item, false, 0L, null, callback.clickListener.position, result, false);
        }
    }

    /**
     * Marks position as selected with the given progress and rebinds only that row, passing the
     * position string as the change payload.
     */
    public final void updateProgress(int position, int progress) {
        this.selectedPosition = position;
        this.progress = progress;
        notifyItemRangeChanged(position, 1, position + "");
    }

    /**
     * Copies data (null or empty gives an empty list), resets progress to 100 and refreshes every
     * row. Tool mode starts with nothing selected; otherwise position is preselected.
     */
    public void setData(List<EffectItem> data, int position) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        if (hasTools) {
            selectedPosition = -100;
        } else {
            selectedPosition = position;
        }
        progress = 100;
        notifyDataSetChanged();
    }

}
