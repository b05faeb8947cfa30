/*
 * Opens the store details page for the app entry a row was bound to, using the adapter's context.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.Data.MoreAppList;

import app.util.StringBuilderHelper;

public class StoreLinkClickListener implements View.OnClickListener {

    public final MoreAppList.DATum app;
    public final AppListAdapter adapter;
    public StoreLinkClickListener(AppListAdapter adapter,MoreAppList.DATum app) {
        this.adapter=adapter;
        this.app = app;
    }

    // Opens the app's Play Store page.
    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        // The package name is appended to the details address, giving for example
        // id=com.example.app.
        viewIntent.setData(Uri.parse(String.format(StringBuilderHelper.concat("https://play.google.com/store/apps/details?id=", app.getPackageName()))));
        // No new-task flag is set, so adapter.context should be an Activity; an intent that no app
        // handles throws ActivityNotFoundException here.
        context.startActivity(viewIntent);
    }
}
