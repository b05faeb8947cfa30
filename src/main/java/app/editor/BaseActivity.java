/*
 * Base class for the editor's activities. It wraps the base context with the saved language, and
 * on each create it rewrites the static localized subtitle and quik template texts in
 * MediaConstants for the whole process. It tracks isActive across create, resume and destroy.
 * setupTopBar wires a standard bar whose left button calls onBackPressed and whose right button
 * calls the overridable onExportClick. Small helpers toggle visibility, show timed messages, set
 * images and format durations.
 */
package app.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.config.LanguageHelper;
import app.editor.util.DialogUtils;
import app.editor.util.MediaConstants;
import app.editor.util.TimeFormatter;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set true in onCreate and onResume and false only in onDestroy; nothing in this class clears
     * it on pause.
     */
    public boolean isActive = false;
    public String tag = "baseActivity";
    public String pageName = "baseActivity";
    /**
     * Built once per instance and reused by every setupTopBar call; back goes through
     * onBackPressed, so subclasses that override it get the same behaviour from the button.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };
    private final View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onExportClick();
        }
    };

    /**
     * Empty by default; subclasses override it to react to clicks.
     */
    public void clickView(View v) {}

    /**
     * Hook for the top bar's right button; does nothing unless a subclass overrides it.
     */
    public void onExportClick() {}

    /**
     * The layout must contain btnLeft, tvTitle and btnRight, or the lookups return null and this
     * throws. The right button is always made visible, orange and labeled export, whatever its
     * earlier state.
     */
    public final void setupTopBar(int titleRes) {
        findViewById(R.id.btnLeft).setOnClickListener(backClickListener);
        ((TextView) findViewById(R.id.tvTitle)).setText(titleRes);
        TextView exportBtn = findViewById(R.id.btnRight);
        exportBtn.setVisibility(View.VISIBLE);
        exportBtn.setTextColor(getResources().getColor(R.color.main_orange));
        exportBtn.setText(R.string.export);
        exportBtn.setOnClickListener(exportClickListener);
    }

    /**
     * A missing id is ignored. Any running view animation is cleared before the change, and false
     * maps to GONE, so the view also gives up its layout space.
     */
    public void setViewVisible(int id, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View view = findViewById(id);
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(visibility);
        }
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        // Shown with a null title through DialogUtils.showTimedMessage.
        DialogUtils.showTimedMessage(this, null, message, 0);
    }

    /**
     * Unlike setViewVisible there is no null check, so an id missing from the layout throws here.
     */
    public void setImageViewResource(int id, int resId) {
        ImageView iv = findViewById(id);
        iv.setImageResource(resId);
    }

    /**
     * Delegates to TimeFormatter.format with both of its flags set to true.
     */
    public String formatTime(int durationMs) {
        return TimeFormatter.format(durationMs, true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String previousDefaultText = MediaConstants.subtitleDefaultText;
        // Localized default texts for subtitles and quik templates
        MediaConstants.subtitleDefaultText = getString(R.string.subtitle_default_text);
        MediaConstants.quikLottieText = getString(R.string.quik_lottie_text);
        MediaConstants.quikLottie1Text = getString(R.string.quik_lottie1);
        MediaConstants.quikLottie2Text = getString(R.string.quik_lottie2);
        isActive = true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the language chosen by the stored index is
        // already in effect when onCreate reads the localized strings.
        super.attachBaseContext(LanguageHelper.applyLanguage(newBase, LanguageHelper.getLanguageIndex(newBase)));
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the activity as no longer usable for callbacks that check isActive.
        isActive = false;
        System.gc();
        System.runFinalization();
    }
}
