/*
 * Clickable text span for a music credit. It is drawn underlined in the activity's
 * transparent_white color.
 */
package app.editor;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.MoreMusicActivity;

import app.editor.model.MusicCredit;

public class InfoClickableSpan extends ClickableSpan {
    public final MoreMusicActivity activity;
    public final MusicCredit info;
    public InfoClickableSpan(MoreMusicActivity moreMusicActivity, MusicCredit musicCredit) {
        this.activity = moreMusicActivity;
        this.info = musicCredit;
    }
    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The framework calls updateDrawState with the paint for the span's own text, so this
        // color and underline affect only the span's characters.
        textPaint.setColor(this.activity.getResources().getColor(R.color.transparent_white));
        textPaint.setUnderlineText(true);
    }
    @Override
    public void onClick(View view) {
        TextUtils.isEmpty(this.info.description);
    }
}
