/*
 * Shared base for timeline panels that show editable items, such as subtitles or stickers, in a
 * horizontal list above a video thumbnail line. onViewCreated looks up the views and wires each
 * button to a small listener class that calls back into an abstract hook. It also builds the
 * adapter from createAdapter and registers a broadcast receiver only when createFilter returns a
 * filter. The receiver routes download and font broadcasts to subclass hooks while the fragment is
 * active. onDestroyView and onDestroy each unregister the receiver and set the running task's
 * cancelled flag, and receiverRegistered keeps the unregister to one call.
 */
package app.editor2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.ui.ExtButton;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;

import java.util.ArrayList;

import app.editor.TimelineController;
import app.download.sticker.BaseRecyclerAdapter;
import app.editor.data.task.CancelableTask;

/**
 * E is the list item type, T is the adapter built by createAdapter, and M is a cancellable
 * background task whose cancelled flag is set on teardown.
 */
public abstract class BaseSubtitleFragment<E, T extends BaseRecyclerAdapter, M extends CancelableTask>
        extends BaseFragment2 {

    /**
     * Set in onAttach only when the activity implements TimelineController; otherwise it stays
     * null, so subclasses must check it before use.
     */
    public TimelineController host;
    public ThumbNailLine thumbLine;
    public TimelineHorizontalScrollView timelineScroll;
    public LinearLayout subtitleLineLayout;
    public E currentItem;
    public ImageView playerStateIcon;
    public View subtitleAddLayout;
    public View specialMenuLayout;
    /**
     * Records whether downloadReceiver is registered right now; both teardown callbacks check and
     * clear it, so each registration leads to at most one unregisterReceiver call.
     */
    public boolean receiverRegistered = false;

    public TextView titleText;
    public ViewGroup thumbnailParent;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;
    /**
     * updateEmptyState reads only this list when it chooses between showing the item strip and
     * showing the title.
     */
    public ArrayList<E> items = new ArrayList<>();
    public ArrayList<E> allItems = new ArrayList<>();
    public ExtButton addButton;
    public ExtButton deleteButton;
    public ExtButton editButton;
    public TextView progressText;
    /**
     * Teardown only sets this task's cancelled flag; the fragment does not wait for the task to
     * finish.
     */
    public M task;
    public View wordHintView;

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive while the fragment is inactive are dropped, not queued.
            if (BaseSubtitleFragment.this.isActive) {
                if (TextUtils.equals(action, "at least 1 downloading")) {
                    // If the extra is missing, the downloading flag defaults to true.
                    onDownloadingChanged(intent.getBooleanExtra("item_is_downloading", true));
                } else if (TextUtils.equals("Sticker_download_success", action)
                        || TextUtils.equals("Caption_download_success", action)) {
                    // Sticker and caption success broadcasts share one hook; a missing position
                    // extra arrives as -1.
                    onItemDownloaded(intent.getIntExtra("downloaded_item_position", -1));
                } else if (TextUtils.equals("action_ttf", action)) {
                    String path = intent.getStringExtra("ttf_item");
                    // Null or empty font paths are ignored.
                    if (!TextUtils.isEmpty(path)) {
                        onTtfChanged(path);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView runs before onDestroy, and calling unregisterReceiver for a receiver that
        // is not registered throws IllegalArgumentException; the flag turns the second call into a
        // no-op.
        if (receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(this.downloadReceiver);
        }
        if (task != null) {
            task.cancelled = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(this.downloadReceiver);
        }
        if (task != null) {
            task.cancelled = true;
        }
    }

    /**
     * Returns -1 when the back press was used to close the special menu, and 0 after handing it to
     * onBackClicked; a null menu counts as hidden.
     */
    public int handleBack() {
        if (specialMenuLayout != null && specialMenuLayout.getVisibility() == View.VISIBLE) {
            hideSpecialMenu();
            return -1;
        } else {
            onBackClicked();
            return 0;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addButton = (ExtButton) findView(R.id.btn_add_item);
        deleteButton = (ExtButton) findView(R.id.btn_del_item);
        editButton = (ExtButton) findView(R.id.btn_edit_item);
        // With auto recognition the edit button is relabelled and shown; RecognitionClickListener
        // later compares this label to choose between start and stop. Without it, the button keeps
        // the visibility set by the layout.
        if (hasAutoRecognition()) {
            editButton.setText(R.string.auto_recognition);
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setText(R.string.edit);
        }
        progressText = (TextView) findView(R.id.tvAddProgress);
        specialMenuLayout = findView(R.id.special_menu_layout);
        addButton.setOnClickListener(new AddItemClickListener(this));
        playerStateIcon = (ImageView) findView(R.id.ivPlayerState);
        subtitleAddLayout = findView(R.id.subtitle_add_layout);
        timelineScroll = (TimelineHorizontalScrollView) findView(R.id.priview_subtitle_line);
        timelineScroll.useHandDrawable = true;
        subtitleLineLayout = (LinearLayout) findView(R.id.subtitleline_media);
        thumbLine = (ThumbNailLine) findView(R.id.subline_view);
        thumbLine.selectable = true;
        wordHintView = findView(R.id.word_hint_view);

        deleteButton.setOnClickListener(new DeleteItemClickListener(this));
        editButton.setOnClickListener(new RecognitionClickListener(this));
        findView(R.id.btnRight).setOnClickListener(new OpenPanelClickListener(this));
        titleText = (TextView) findView(R.id.tvTitle);
        thumbnailParent = (ViewGroup) findView(R.id.recycleParent);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // createAdapter must return a non-null adapter; its click listener is set before it is
        // attached to the list.
        adapter = createAdapter();
        adapter.listener = new AdapterItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // setupViews runs after the common views and the adapter are in place, so subclass code
        // there can use them.
        setupViews();
        // Embedded panels hide both title bar buttons, but the left button still gets its click
        // listener below.
        if (isEmbedded) {
            findView(R.id.btnLeft).setVisibility(View.GONE);
            findView(R.id.btnRight).setVisibility(View.GONE);
        }
        findView(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        // A null filter means no broadcasts are wanted. The flag is reset first so that a
        // recreated view starts out unregistered.
        IntentFilter filter = createFilter();
        receiverRegistered = false;
        if (filter != null) {
            getActivity().registerReceiver(downloadReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        if (getActivity() instanceof TimelineController) {
            host = (TimelineController) getActivity();
        }
    }

    /**
     * A non-empty list shows the strip and hides the title. An empty list hides the strip and
     * shows the title only when the panel is not embedded; in embedded mode tmpBar becomes
     * invisible but keeps its space.
     */
    public void updateEmptyState() {
        if (items.size() > 0) {
            findView(R.id.tmpBar).setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            thumbnailParent.setVisibility(View.VISIBLE);
        } else {
            if (isEmbedded) {
                findView(R.id.tmpBar).setVisibility(View.INVISIBLE);
            }
            thumbnailParent.setVisibility(View.GONE);
            titleText.setVisibility(isEmbedded ? View.GONE : View.VISIBLE);
        }
    }

    public abstract boolean hasAutoRecognition();

    public abstract void onAddClicked();

    public abstract void onDeleteClicked();

    public abstract void startRecognition();

    public abstract void stopRecognition();

    public abstract void openEditor();

    public abstract void onBackClicked();

    public abstract void setupViews();

    public abstract T createAdapter();

    /**
     * Returning null skips receiver registration.
     */
    public abstract IntentFilter createFilter();

    public abstract void onDownloadingChanged(boolean isDownloading);

    /**
     * position is -1 when the broadcast has no position extra.
     */
    public abstract void onItemDownloaded(int position);

    public abstract void onTtfChanged(String path);

    public abstract void hideSpecialMenu();
}
