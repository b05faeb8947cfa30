/*
 * Retries the song list fetch from the reload button. With a network, it starts and stores a new
 * SongListFetchTask and hides the reload layout; without one, it toasts and keeps the layout
 * visible.
 */
package app.music;

import android.view.View;
import android.widget.Toast;

import app.ads.AppConfig2;
import app.editor2.BaseFragment;

public class ReloadClickListener implements View.OnClickListener {
    public final MusicOnlineFragment fragment;

    public ReloadClickListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BaseFragment fragment = this.fragment;
        int i = MusicOnlineFragment.DEFAULT_FLAG;
        if (AppConfig2.isNetworkAvailable(fragment.context)) {
            // A new task is built on every tap because an AsyncTask runs only once; storing it
            // lets CancelClickListener cancel it.
            this.fragment.fetchTask = this.fragment.new SongListFetchTask();
            this.fragment.fetchTask.execute(new Void[0]);
            this.fragment.reloadLayout.setVisibility(View.GONE);
            return;
        }
        Toast.makeText(this.fragment.context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        this.fragment.reloadLayout.setVisibility(View.VISIBLE);
    }
}
