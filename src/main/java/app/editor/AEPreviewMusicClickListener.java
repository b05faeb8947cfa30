/*
 * Opens the music picker from the preview screen. The activity is first registered with the shared
 * Registry, then MoreMusicActivity starts for a result with menu set to 1 and request code 20,
 * with a bottom slide-in transition.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.AEPreviewActivity;
import com.dordavia.MoreMusicActivity;

import app.editor.data.Registry;

/**
 * AEPreviewActivity 音乐选择点击监听器
 */
public class AEPreviewMusicClickListener implements View.OnClickListener {
    public final AEPreviewActivity activity;
    
    public AEPreviewMusicClickListener(AEPreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Registry registry = Registry.getInstance();
        registry.register(activity);
        Intent intent = new Intent(activity, MoreMusicActivity.class);
        intent.putExtra("menu", 1);
        // The picked result comes back to the activity's onActivityResult under request code 20.
        activity.startActivityForResult(intent, 20);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }
}
