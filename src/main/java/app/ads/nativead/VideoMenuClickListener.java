/*
 * Click handler for a video row's menu button that shows a themed popup with delete, details and
 * play actions for the video at the captured position. Delete opens a confirm dialog whose OK
 * button hands the path and position to DeleteVideoListener. Details fills a dialog from the
 * VideoData stored in VideoListAdapter.items. Play calls the adapter's playMedia.
 */
package app.ads.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;

import com.ixmenex.videomaker.videoeditor.bibu.R;

public class VideoMenuClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoMenuClickListener(VideoListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The theme wrapper gives the popup CustomPopupTheme in place of the adapter context's own
        // theme.
        Context wrapper = new ContextThemeWrapper(adapter.context, R.style.CustomPopupTheme);
        final PopupMenu popup = new PopupMenu(wrapper, view);

        // setting menu item click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both dialog branches read VideoListAdapter.items at this captured index, so the
                // list must still have an entry at that position when the item is picked.
                final int position = VideoMenuClickListener.this.position;
                final VideoListAdapter adapter = VideoMenuClickListener.this.adapter;
                final String filePath;
                TextView path1;
                TextView path;
                switch (item.getItemId()) {
                    case R.id.del_item:
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        // The path is read when the menu item is picked, not when the row was
                        // bound, and is passed on to the delete listener.
                        filePath = ((VideoData) VideoListAdapter.items.get(position)).getVideopath();
                        builder.setMessage((CharSequence) "Are you sure you want to delete this Video?");
                        builder.setPositiveButton("Ok", new DeleteVideoListener(adapter, filePath, position));
                        builder.setNegativeButton("Cancel", new NoOpDialogListener(adapter));
                        AlertDialog dialog = builder.create();
                        // The dialog's message view and buttons are looked up after show, so the
                        // styling steps below come after it.
                        dialog.show();

                        path1 = dialog.findViewById(android.R.id.message);
                        path1.setTextSize(14.0f);
                        path = dialog.findViewById(android.R.id.message);
                        path.setTypeface(ResourcesCompat.getFont(dialog.getContext(), R.font.quick_bold));
                        Button delete = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        // setAllCaps(false) keeps the Ok and Cancel labels in the case they were
                        // written.
                        delete.setAllCaps(false);
                        cancel.setAllCaps(false);
                        break;
                    case R.id.details_item:
                        AlertDialog.Builder detailsDialog = new AlertDialog.Builder(adapter.context, R.style.AppCompatAlertDialogStyle);
                        AlertDialog alert = detailsDialog.create();
                        alert.setTitle((CharSequence) "Video Details...");
                        alert.setIcon(R.mipmap.ic_launcher);
                        @SuppressLint("InflateParams") View alertLayout = alert.getLayoutInflater().inflate(R.layout.details_item, null);
                        TextView pathView = alertLayout.findViewById(R.id.path);
                        path1 = alertLayout.findViewById(R.id.size);
                        path = alertLayout.findViewById(R.id.time);
                        TextView res = alertLayout.findViewById(R.id.res);
                        // The list entry is cast to VideoData; its path, size and resolution
                        // strings are shown as they are, and only the duration gets a label
                        // prefix.
                        VideoData videoModel = (VideoData) VideoListAdapter.items.get(position);

                        pathView.setText(videoModel.getVideopath());
                        path1.setText(videoModel.getSize());
                        path.setText("Duration: " + videoModel.getTime());
                        res.setText(videoModel.getRes());
                        alert.setView(alertLayout);
                        alert.show();
                        break;
                    case R.id.video_item:
                        adapter.playMedia(position);
                        break;
                }
                // Returning true for every item, including ids not in the switch, marks the click
                // as handled.
                return true;
            }
        });

        // The menu contents come from video_item_popup, inflated after the listener is attached
        // and just before the popup is shown.
        popup.getMenuInflater().inflate(R.menu.video_item_popup, popup.getMenu());
        popup.show();
    }
}
