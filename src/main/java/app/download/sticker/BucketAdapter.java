/*
 * Lists media bucket names for an AdapterView behind one or two fixed leading rows: an "all
 * videos" row when showVideos is set, otherwise "all photos" and "album" rows. getCount adds those
 * fixed rows to the bucket count, and getView shifts the position back by the same amount before
 * reading the name through getItem.
 */
package app.download.sticker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.editor.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BucketAdapter extends BaseAdapter {

	public Context context;
	public List<String> buckets;
	public boolean showVideos = false;

	public BucketAdapter(Context context, boolean showVideos) {
		this.context = context;
		this.buckets = new ArrayList<String>();
		this.showVideos = (showVideos == true ? true : false);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, with no fixed rows either.
		if (buckets == null)
			return 0;
		int cnt = buckets.size();
		if (showVideos) {
			cnt += 1;
		} else {
			// For example, three buckets in photo mode make five rows.
			cnt += 2;
		}
		return cnt;
	}

	@Override
	public String getItem(int position) {
		String bucket = buckets.get(position);
		// Null or empty names are shown as "n/a".
		return TextUtils.isEmpty(bucket) == true ? "n/a" : bucket;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dcimbucket_item, null);
		}
		StringBuilder builder = TimeUtil.sharedBuilder;
		TextView textV = convertView.findViewById(R.id.tvBucketItem);
		if (showVideos) {
			if (position == 0) {
				textV.setText(R.string.allvideo);
				return convertView;
			} else {
				position = position - 1;
			}
		} else {
			if (position == 0) {
				textV.setText(R.string.allphoto);
				return convertView;
			} else if (position == 1) {
				textV.setText( R.string.album);
				return convertView;
			} else {
				// In photo mode, view position 3 becomes bucket index 1.
				position = position - 2;
			}
		}
		textV.setText(getItem(position));

		return convertView;
	}

}
