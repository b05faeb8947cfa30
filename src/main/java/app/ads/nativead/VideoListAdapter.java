/*
 * Shows ConfigItem entries as thumbnails with captions: each thumbnail is loaded from the file
 * path in item.value, and item.name is used as its label. Row taps, image taps and the option
 * button each pass the bound position to a separate listener class. playMedia opens a file only
 * when its extension maps to a known MIME type. items is static, so creating a new adapter
 * replaces the list that every instance reads.
 */
package app.ads.nativead;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppConfig2;
import app.editor.AppSession;

import com.bumptech.glide.Glide;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ArrayList<ConfigItem> items;
    public Context context;

    public VideoListAdapter(Context context, ArrayList<ConfigItem> items2) {
        this.context = context;
        // Because items is static, adapters created earlier also read this new list from now on.
        items = items2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mycretion, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        ConfigItem item = items.get(position);
        // item.value is treated as a local file path, and Glide loads it into imageView
        // asynchronously.
        Glide.with(videoHolder.itemView.getContext()).load(new File(item.value)).into(videoHolder.imageView);
        videoHolder.infoText.setText(item.name);
        videoHolder.optionButton.setVisibility(View.VISIBLE);
        // Each listener keeps the position from bind time; if items change without a rebind, a tap
        // refers to the old index.
        videoHolder.itemView.setOnClickListener(new ItemClickListener(this, position, videoHolder));
        videoHolder.imageView.setOnClickListener(new ItemTapListener(this, position, videoHolder));
        videoHolder.optionButton.setOnClickListener(new VideoMenuClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;
        public ImageView imageView;
        public ImageView optionButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.info_text);
            imageView = itemView.findViewById(R.id.image_view);
            optionButton = itemView.findViewById(R.id.option_button);
        }
    }

    public final void playMedia(int pos) {
        File file = new File(items.get(pos).value);
        // For "/sd/clip.mp4" the extension "mp4" maps to a MIME type and playback goes ahead; a
        // file with no extension or an unknown one gets null, so only the toast is shown.
        if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())) == null) {
            Toast.makeText(this.context, "Video/picture badly formatted", Toast.LENGTH_SHORT).show();
            return;
        }
        AppConfig2.selectedIndex = 0;
        // items.get(pos).value is read again here, so pos must still be a valid index when the
        // file is opened.
        AppSession.openMedia(this.context, items.get(pos).value);
    }
}
