/*
 * Dialog button handler that deletes one video file, removes its entry from the adapter's shared
 * item list, and refreshes the media index and the list on screen. The steps run in this order:
 * file delete, list removal at the captured position, media-scan broadcast, then
 * notifyDataSetChanged and a toast.
 */
package app.ads.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class DeleteVideoListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;
    public final String filePath;
    public final int position;

    public DeleteVideoListener(VideoListAdapter adapter, String filePath, int position) {
        super();
        this.adapter = adapter;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        final File file = new File(this.filePath);
        file.delete();
        // position is the index captured when the dialog was built, and items is the static list
        // shared through VideoListAdapter, so removing here shifts every later row down by one.
        VideoListAdapter.items.remove(this.position);
        Context context = this.adapter.context;
        // The scan broadcast asks the media scanner to rescan this path so its record reflects the
        // deleted file.
        final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
        context.sendBroadcast(intent);
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.context, (CharSequence) "Video Delete Successfully", Toast.LENGTH_SHORT).show();
    }
}
