/*
 * Underlined transparent_white clickable span that opens a music credit's url in whichever app
 * handles a VIEW intent.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.MoreMusicActivity;

import app.editor.model.MusicCredit;

public class UrlClickableSpan extends ClickableSpan {
    public final MoreMusicActivity activity;
    public final MusicCredit link;
    public UrlClickableSpan(MoreMusicActivity moreMusicActivity, MusicCredit musicCredit) {
        this.activity = moreMusicActivity;
        this.link = musicCredit;
    }
    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.activity.getResources().getColor(R.color.transparent_white));
        textPaint.setUnderlineText(true);
    }
    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats null and an empty string alike, so a credit without a url makes
        // the click do nothing. Any other string goes through Uri.parse and is passed to the
        // system to choose an app.
        if (!TextUtils.isEmpty(this.link.url)) {
            Uri queryUrl = Uri.parse(this.link.url);
            Intent totalValueIntent = new Intent("android.intent.action.VIEW", queryUrl);
            this.activity.startActivity(totalValueIntent);
        }
    }
}
