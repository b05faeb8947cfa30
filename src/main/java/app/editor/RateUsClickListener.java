/*
 * Handles the submit button of a rating dialog. It closes the dialog, sets AppConfig2.isReady,
 * saves exitFullStatus as true in the default shared preferences, shows a thank-you toast and
 * opens this app's store page.
 */
package app.editor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dordavia.VideoPreviewActivity;

import app.ads.AppConfig2;

public class RateUsClickListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;
    public final RatingBar ratingBar;
    public final Dialog dialog;
    public RateUsClickListener(VideoPreviewActivity activity2, RatingBar ratingBar2, Dialog dialog2) {
        this.activity = activity2;
        this.ratingBar = ratingBar2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        this.ratingBar.getRating();
        this.dialog.dismiss();
        String bannerAdUnitId = AppConfig2.bannerAdUnitId;
        AppConfig2.isReady = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        editor.putBoolean("exitFullStatus", true);
        // commit writes synchronously, so the flag is saved before the store activity starts.
        editor.commit();
        Toast.makeText(this.activity, "Thanks for Rating Us", Toast.LENGTH_SHORT).show();
        String packageName = this.activity.getPackageName();
        // The market: URI needs an installed app that handles it. Without one, startActivity
        // throws ActivityNotFoundException, and the same page is opened as an https URL instead.
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
