/*
 * Lets the user type a text sticker and style it with a font, a text colour, a background colour
 * and an alignment, then returns it to the caller as a PNG picture. A caller opens it with
 * startForResult, passing an optional ExtPicInfo. onCreate restores that state into the ExtEditPic
 * after a short delay. Each listener then changes the view and records the matching palette or
 * grid position in a field. saveAndFinish renders the view to a file, copies the view state and
 * positions back into ExtPicInfo, and puts both into the result Intent. Fonts can also arrive
 * through an "action_ttf" broadcast, whose receiver onCreate registers and onDestroy unregisters.
 */
package com.dordavia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dordavia.ui.ColorPicker;
import com.dordavia.ui.ExtColorPicker;
import com.dordavia.ui.ExtEditPic;

import app.ads.AdBannerHelper;
import app.editor.AppSession;
import app.editor.BaseActivity;
import app.editor.EnterKeyListener;
import app.editor.FontGridManager;
import app.editor.PhotoLayoutRunnable;
import app.config.UiConfig;
import app.download.sticker.FontGridAdapter;
import app.editor.model.ExtPicInfo;
import app.editor.utils.AppPreferencesHolder;
import app.editor.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 贴纸 文字 入口
 */
public class ExtPhotoActivity extends BaseActivity {
    public static final int NONE = 0;

    /**
     * Edited text view; saveAndFinish reads its lines, colours, ttfPath and textSide, and the
     * listeners write them.
     */
    public ExtEditPic editPic;
    /**
     * State passed in by the caller under "extra_ext_pic_info", or null for a new sticker;
     * saveAndFinish updates it, or creates it when null, and returns it.
     */
    public ExtPicInfo extPicInfo;

    public RadioGroup mainTypeGroup;
    public RadioGroup textSideGroup;
    public ExtColorPicker textColorPicker;
    public ExtColorPicker bgColorPicker;
    /**
     * Palette position preselected in the background picker by onCreate; the bgColor field is not
     * set from it, so it stays 0 until the picker reports a change or extPicInfo restores it.
     */
    public int defaultColorValue = 23;
    /**
     * 文字背景颜色位置
     */
    public int bgColor;
    /**
     * 文字颜色位置
     */
    public int textColor;

    public GridView ttfGrid;
    /**
     * Grid index of the current font, set by the grid listener, the broadcast or the restore step,
     * and saved as ExtPicInfo.ttfPosition.
     */
    public int selectedTtfPosition;
    /**
     * Created and registered in onCreate; onDestroy unregisters it, so the two calls must stay
     * paired.
     */
    public BroadcastReceiver ttfReceiver;
    public IntentFilter filter;
    public FirebaseAnalytics analytics;
    public FontGridManager fontController;
    /** The two preview frames, sized to the visible frame once laid out (PhotoLayoutRunnable). */
    public PreviewFrameLayout previewFrameLayoutLv1;
    public PreviewFrameLayout previewFrameLayoutLv2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tag = getString(R.string.blackboard_text);
        textBounds = new Rect();
        // On API 23+ the second setSystemUiVisibility call replaces the first, which is why the
        // API 26+ branch ORs the light status bar flag back in with the light navigation bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }

        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.edit_pic_activity);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("text_activity", new Bundle());
        AdBannerHelper.loadBanner(
                this,
                findViewById(R.id.google_adaptive_banner),
                findViewById(R.id.fb_adaptive_banner),
                findViewById(R.id.banner_lyt_hide_show)
        );
        // Null when the activity was started without this extra, which the restore step and
        // saveAndFinish both handle.
        extPicInfo = getIntent().getParcelableExtra("extra_ext_pic_info");

        editPic = findViewById(R.id.etEditPic);
        mainTypeGroup = findViewById(R.id.rgMainType);
        textSideGroup = findViewById(R.id.rgTextSide);
        textColorPicker = findViewById(R.id.txColorPicker);
        bgColorPicker = findViewById(R.id.bgColorPicker);
        ttfGrid = findViewById(R.id.gvTTF);
        ImageView hader = findViewById(R.id.hader);


        // Only the background palette is preselected here; the text palette keeps its own default
        // position until a restore sets it.
        bgColorPicker.colorChangeListener = bgColorListener;
        bgColorPicker.selectedPosition = defaultColorValue;
        bgColorPicker.invalidate();
        textColorPicker.colorChangeListener = textColorListener;

        LinearLayout vBack = findViewById(R.id.btnLeft);
        vBack.setOnClickListener(backClickListener);
        ExtButton vDone = findViewById(R.id.btnRight);
        // The confirm button shows only an icon, with its text cleared.
        vDone.setText("");
        vDone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_menu_sure_n1, 0);
        vDone.setVisibility(View.VISIBLE);
        vDone.setOnClickListener(okClickListener);

        TextView vTitle = findViewById(R.id.tvTitle);
        vTitle.setText(tag);

        mainTypeGroup.setOnCheckedChangeListener(mainTypeListener);
        textSideGroup.setOnCheckedChangeListener(textSideListener);
        editPic.addTextChangedListener(textWatcher);
        editPic.setOnKeyListener(new EnterKeyListener(this));
        // The text colour panel is shown first; mainTypeListener swaps panels afterwards.
        textColorPicker.setVisibility(View.VISIBLE);
        bgColorPicker.setVisibility(View.GONE);
        ttfGrid.setVisibility(View.GONE);

        UiConfig uiConfig = AppSession.getInstance().uiConfig;
        // fontSource is passed as null when AppSession has no uiConfig.
        fontController = new FontGridManager(ttfGrid, fontSelectListener, false, uiConfig != null ? uiConfig.fontSource : null);

        previewFrameLayoutLv1 = findViewById(R.id.rlPreviewLevel1);
        previewFrameLayoutLv2 = findViewById(R.id.rlPreview);

        // The inner frame always uses the editor's preview ratio, while the outer frame uses it
        // only when wider than tall; for example, 16/9 ≈ 1.78 is used for both, but 9/16 = 0.5625
        // makes the outer frame fall back to AppPreferencesHolder.defaultAspectRatio.
        previewFrameLayoutLv2.setAspectRatio(EditPreviewActivity.previewAspectRatio);
        previewFrameLayoutLv1.setAspectRatio(EditPreviewActivity.previewAspectRatio > 1 ? EditPreviewActivity.previewAspectRatio : AppPreferencesHolder.defaultAspectRatio);

        // Restoring is posted 100 ms later; setText here fires textWatcher, which sizes the font
        // from the view's current width and height.
        editPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (extPicInfo != null) {

                    editPic.setText(extPicInfo.text);
                    editPic.setBgColor(extPicInfo.bgColor);
                    applyFont(extPicInfo.ttfPath);

                    editPic.setTextColor(extPicInfo.textColor);
                    editPic.textSide = extPicInfo.textSide;
                    // textSide codes match textSideListener: 1 left, 2 right, 0 centre. Checking a
                    // different radio button fires that listener, which applies the gravity.
                    if (extPicInfo.textSide == 1) {
                        textSideGroup.check(R.id.rbLeftSide);
                    } else if (extPicInfo.textSide == 2) {
                        textSideGroup.check(R.id.rbRightSide);
                    } else if (extPicInfo.textSide == 0) {
                        textSideGroup.check(R.id.rbMidSide);
                    }

                    // Positions are restored into the fields as well as the highlights, so saving
                    // again without changes writes back the same positions.
                    selectedTtfPosition = extPicInfo.ttfPosition;
                    bgColor = extPicInfo.bgColorPosition;
                    textColor = extPicInfo.textColorPosition;
                    FontGridAdapter fontAdapter = fontController.fontAdapter;
                    fontAdapter.selectedPosition = selectedTtfPosition;
                    fontAdapter.notifyDataSetChanged();
                    textColorPicker.selectedPosition = textColor;
                    textColorPicker.invalidate();
                    bgColorPicker.selectedPosition = bgColor;
                    bgColorPicker.invalidate();
                    // A further 100 ms delay moves the cursor to the end of the restored text;
                    // this is skipped for empty text.
                    editPic.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(extPicInfo.text)) {
                                editPic.setSelection(extPicInfo.text.length());
                            }
                        }
                    }, 100);
                }
            }
        }, 100);
        metrics = CoreUtils.getMetrics();
        ttfReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent data) {
                // A missing position extra defaults to 0; applyFont keeps the current typeface for
                // an empty path.
                String path = data.getStringExtra("ttf_item");
                selectedTtfPosition = data.getIntExtra("ttf_item_position", 0);
                applyFont(path);
            }
        };
        filter = new IntentFilter("action_ttf");
        // Not exported, so only broadcasts from this app reach the receiver.
        registerReceiver(ttfReceiver, filter, RECEIVER_NOT_EXPORTED);
        // Posted at 200 ms, after the 100 ms restore task, to size the preview frames from the
        // visible layout.
        editPic.postDelayed(new PhotoLayoutRunnable(this), 200);
    }

    /**
     * The context is cast to Activity, so it must be one; the extra flag marks the launch as
     * editing an existing layer.
     */
    public static void startForResult(Context context, ExtPicInfo extTextinfo, int requestCode) {
        Intent intent = new Intent(context, ExtPhotoActivity.class);
        intent.putExtra("extra_ext_pic_info", extTextinfo);
        intent.putExtra("extra_media_objects_ext_isedit", true);//编辑本层
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Hides the keyboard, then shows exactly one of the font grid, text palette or background
     * palette for the chosen tab.
     */
    public RadioGroup.OnCheckedChangeListener mainTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            InputUtls.hideKeyboard(editPic);
            if (checkedId == R.id.rbTTF) {
                ttfGrid.setVisibility(View.VISIBLE);
                textColorPicker.setVisibility(View.GONE);
                bgColorPicker.setVisibility(View.GONE);

            } else if (checkedId == R.id.rbTextColor) {
                ttfGrid.setVisibility(View.GONE);
                textColorPicker.setVisibility(View.VISIBLE);
                bgColorPicker.setVisibility(View.GONE);

            } else if (checkedId == R.id.rbBackgroundColor) {
                ttfGrid.setVisibility(View.GONE);
                textColorPicker.setVisibility(View.GONE);
                bgColorPicker.setVisibility(View.VISIBLE);

            }
        }
    };
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Splits the trimmed text on newlines and gives every line except the last to
        // editPic.lines. It also tracks the longest line for sizing. For example, "ab\ncdef\ng"
        // yields lines ["ab","cdef"] and longest "cdef", and single-line text leaves lines empty.
        @Override
        public void afterTextChanged(Editable s) {
            List<String> newList = new ArrayList<>();
            String[] srtArr = editPic.getText().toString().trim().split("\n");
            List<String> srtList = Arrays.asList(srtArr);
            String maxLenghtStr = "";
            for (int i = 0; i < srtList.size(); i++) {
                String item = srtList.get(i);
                if (i < srtList.size() - 1) {
                    newList.add(item);
                }
                if (maxLenghtStr.length() < item.length()) {
                    maxLenghtStr = item;
                }

            }
            editPic.lines.clear();
            editPic.lines.addAll(newList);
            editPic.invalidate();

            // 从 100 开始逐步缩小字号，直到最长一行的宽度与行高都能放下
            Paint paint = new Paint();
            int width = editPic.getWidth();
            // A line may take at most a sixth of the view height; for example, a 600 px tall view
            // allows 100 px per line, so six lines fit.
            int maxLineHeight = editPic.getHeight() / 6;
            paint.setAntiAlias(true);
            paint.setTextSize(100);
            int size = 100;
            while (true) {
                paint.setTextSize(size);
                // A size is accepted only when the longest line fits the width and the ascent,
                // descent and leading together fit maxLineHeight. Otherwise the loop tries 98, 96
                // and so on.
                if (paint.measureText(maxLenghtStr) <= width) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    float lineHeight = Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading) + Math.abs(fontMetrics.ascent);
                    if (lineHeight <= maxLineHeight) {
                        // Pixel units, so the applied size equals the size the paint measured
                        // with.
                        editPic.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        return;
                    }
                }
                size -= 2;
            }
        }
    };


    /**
     * Stores the path even when empty, in which case the current typeface stays. If the file
     * cannot be loaded, it resets to the default typeface and clears the path, so a saved
     * ExtPicInfo never names that font.
     */
    public void applyFont(String path) {
        try {
            editPic.ttfPath = path;

            if (!TextUtils.isEmpty(path)) {
                Typeface tf = Typeface.createFromFile(path);
                editPic.setTypeface(tf);
            }
        } catch (Exception e) {
            editPic.setTypeface(null);
            editPic.ttfPath = "";
        }
    }

    public FontGridManager.FontSelectListener fontSelectListener = new FontGridManager.FontSelectListener() {
        @Override
        public void onFontSelected(String path, int pos) {

            selectedTtfPosition = pos;
            // The default entry is recognised by its string resource and stored as an empty path,
            // the same form applyFont treats as no custom font.
            if (path.equals(getString(R.string.default_ttf))) {
                editPic.ttfPath = "";
                editPic.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

            } else {
                editPic.ttfPath = path;
                editPic.setTypeface(Typeface.createFromFile(path));

            }


        }

    };
    public ColorPicker.OnColorChangeListener textColorListener = new ColorPicker.OnColorChangeListener() {

        @Override
        public void onColorChanged(int color, int position) {
            // The colour goes to the view and the palette position to a field; saveAndFinish
            // persists both.
            editPic.setTextColor(color);
            textColor = position;
        }
    };
    public ColorPicker.OnColorChangeListener bgColorListener = new ColorPicker.OnColorChangeListener() {

        @Override
        public void onColorChanged(int color, int position) {
            // Same pattern for the background: the view keeps the colour and bgColor keeps the
            // palette position.
            editPic.setBgColor(color);
            bgColor = position;
        }
    };
    public Rect textBounds = null;

    public DisplayMetrics metrics;
    /**
     * Hides the keyboard, then sets gravity and the numeric textSide (1 left, 2 right, 0 centre)
     * that is saved into ExtPicInfo.
     */
    public RadioGroup.OnCheckedChangeListener textSideListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            InputUtls.hideKeyboard(editPic);
            if (checkedId == R.id.rbLeftSide) {
                editPic.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                editPic.textSide = 1;
            } else if (checkedId == R.id.rbRightSide) {
                editPic.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                editPic.textSide = 2;
            } else if (checkedId == R.id.rbMidSide) {
                editPic.setGravity(Gravity.CENTER);
                editPic.textSide = 0;
            }
        }
    };

    @Override
    public void clickView(View v) {
        int id = v.getId();
        // Menu button ids lead to the same save or back actions as the header button listeners.
        if (id == R.id.public_menu_sure) {
            saveAndFinish();

        } else if (id == R.id.public_menu_cancel) {
            onBackPressed();
        }

    }

    /**
     * 贴纸点击取消
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };


    /**
     * 贴纸确定
     */
    public View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveAndFinish();

        }
    };

    public final void saveAndFinish() {
        // The cursor is hidden first so it is not captured in the drawing cache bitmap below.
        editPic.setCursorVisible(false); // 设置光标不显示
        String imagePath = PathUtils.createTempFilePath(
                "Temp_bmp_", "png");

        // The drawing cache is enabled only long enough to grab the bitmap and write it, then
        // disabled again.
        editPic.setDrawingCacheEnabled(true);
        Bitmap bmp = editPic.getDrawingCache();
        File file = new File(imagePath);
        if (file.exists()) {

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(
                    Bitmap.CompressFormat.PNG, 100,
                    fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        editPic.setDrawingCacheEnabled(false);
        MediaObject tmp = null;

        // The bitmap is recycled once written; only the file path is handed on, through
        // MediaObject.
        bmp.recycle();
        try {
            tmp = new MediaObject(imagePath);
            tmp.setClearImageDefaultAnimation(true);
            tmp.setBackgroundVisiable(false);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();

            // When the PNG path is rejected by MediaObject, this result carries a null media entry
            // together with the current extPicInfo.
            Intent intent = new Intent();
            ArrayList<MediaObject> listMediaObject = new ArrayList<>();
            listMediaObject.add(null);
            intent.putParcelableArrayListExtra("extra_media_list", listMediaObject);
            intent.putExtra("extra_media_objects", (Parcelable) null);
            intent.putExtra("extra_media_objects_ext_isextpic", 1);
            intent.putExtra("extra_ext_pic_info", extPicInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        Intent intent = new Intent();
        // Copying the editor state back lets the caller reopen this sticker later through
        // startForResult with the same text, colours, font and positions.
        if (extPicInfo != null) {
            extPicInfo.text = editPic.getText().toString();
            extPicInfo.bgColor = editPic.bgColor;
            extPicInfo.textColor = editPic.textColor;
            extPicInfo.ttfPath = editPic.ttfPath;
            extPicInfo.textSide = editPic.textSide;
            extPicInfo.ttfPosition = selectedTtfPosition;
            extPicInfo.bgColorPosition = bgColor;
            extPicInfo.textColorPosition = textColor;
        } else {
            extPicInfo = new ExtPicInfo(editPic.bgColor, editPic.textColor, editPic.getText().toString(),
                    editPic.ttfPath, editPic.textSide, selectedTtfPosition, bgColor, textColor
            );
        }
        ArrayList<MediaObject> listMediaObject = new ArrayList<>();
        listMediaObject.add(tmp);
        intent.putParcelableArrayListExtra("extra_media_list", listMediaObject);
        intent.putExtra("extra_media_objects", tmp);
        // The flag value 1 marks the result as a text picture, alongside the media list, the
        // single media object and the ExtPicInfo.
        intent.putExtra("extra_media_objects_ext_isextpic", 1);
        intent.putExtra("extra_ext_pic_info", extPicInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate and releases the font grid manager before the
        // base class tears down.
        unregisterReceiver(ttfReceiver);
        fontController.release();
        super.onDestroy();
    }

}
