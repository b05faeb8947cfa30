/*
 * Adapts the shared picker to an AE template. onCreate rewrites the intent's format and limits
 * before super.onCreate reads them. It then swaps in its own strip adapter through the createStrip
 * hook, which the superclass calls from onCreate, and replaces the superclass's button and tab
 * listeners. markedIndex and stripView are static, so they outlive an instance and are reset in
 * onCreate. editedIndex ties a tapped cover to the edit result that onActivityResult writes back
 * into the pick lists.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.base.gallery.ImageManager;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.ads.AppConfig2;
import app.download.sticker.MediaGridAdapter2;
import app.download.sticker.ScrollToPositionTask;
import app.editor.SelectMediaBackClickListener;
import app.editor.SelectMediaCallback;
import app.editor.SelectMediaConfirmClickListener;
import app.editor.SelectMediaFirstTabListener;
import app.editor.SelectMediaSecondTabListener;
import app.editor.model.MediaEntry;
import app.editor.template.model.AEResource;

/**
 * The media picker of an AE template: Simple_SelectMediaActivity (the one picker) with the
 * template's needs as its limits. With "PARAM_AE_MEDIA_detail", it takes exactly
 * "ae_media_pic_num" + "ae_media_video_num" media (up to the picker's maximum when
 * "ae_media_pic_repeat" repeats the template per page), photos only unless videos are needed,
 * and returns them as "extra_media_list". Its strip of picks (MediaGridAdapter2) marks the
 * tapped one; tapping a photo's cover opens the crop screen (990), a text picture's opens
 * ExtPhotoActivity (993), and the edited media replaces the pick.
 */
public class SelectMediaActivity extends Simple_SelectMediaActivity {
    /** The template being filled, set by its caller before starting this screen. */
    public static AEResource aeTemplate;
    /** The template's folder (the "path" extra; "null" without one): its own .jpg files are hidden from the strip. */
    public static String templateFolder;
    /** The strip of picks. */
    public static RecyclerView stripView;
    /** The marked pick of the strip. */
    public static int markedIndex;
    /** The title label (titleText). */
    public static TextView pickerTitle;
    /** The pager of the photo and video tabs (viewPager). */
    public ViewPager pager;
    /** The strip's adapter; its list is pickedMedia. */
    public MediaGridAdapter2 stripAdapter;
    /** The pick whose cover was tapped last, replaced by the edit's result. */
    public int editedIndex;
    /** Whether tapping a cover opens its editor. */
    public boolean coverEditable = true;

    /**
     * Starts this picker for requestCode, taking minCount..maxCount photos or videos (a clip
     * replacement takes 0..1); lottieImage goes along as "lottie_image". The picks come back as
     * "extra_media_list".
     */
    public static void startForResult(Activity activity, boolean lottieImage, int minCount, int maxCount, int requestCode) {
        // Format 2 allows both photos and videos. No album_only extra is set, so the superclass
        // returns MediaObjects rather than paths.
        Intent intent = new Intent(activity, SelectMediaActivity.class);
        intent.putExtra("lottie_image", lottieImage);
        intent.putExtra("album_format_type", 2);
        intent.putExtra("param_limit_min", minCount);
        intent.putExtra("param_limit_max", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The limits must be written into the intent before super.onCreate, which reads the format
        // and limits from it. Example: 3 pictures and 1 video without repeat give format 2 and
        // exactly 4 picks. With repeat, the maximum becomes DEFAULT_MAX (25) while the minimum
        // stays 4. 3 pictures and no video give format 1, photos only.
        if (intent.getBooleanExtra("PARAM_AE_MEDIA_detail", false)) {
            int pictures = intent.getIntExtra("ae_media_pic_num", 0);
            int videos = intent.getIntExtra("ae_media_video_num", 0);
            boolean repeat = intent.getBooleanExtra("ae_media_pic_repeat", false);
            intent.putExtra("album_format_type", videos > 0 ? 2 : 1);
            intent.putExtra("param_limit_min", pictures + videos);
            intent.putExtra("param_limit_max", repeat ? DEFAULT_MAX : pictures + videos);
        }
        templateFolder = String.valueOf(intent.getStringExtra("path"));
        // markedIndex is static, so without this reset it would keep the mark of an earlier
        // picker.
        markedIndex = 0;
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which sets the value to 1; 0 sends folder-click titles
        // to pickerTitle instead.
        AppConfig2.loadCount = 0;
        pager = viewPager;
        pickerTitle = titleText;
        // These listeners replace the ones super.onCreate installed on the same views.
        findViewById(R.id.btnPickerBack).setOnClickListener(new SelectMediaBackClickListener(this));
        nextButton.setOnClickListener(new SelectMediaConfirmClickListener(this));
        tabs[0].setOnClickListener(new SelectMediaFirstTabListener(this));
        tabs[1].setOnClickListener(new SelectMediaSecondTabListener(this));
    }

    @Override
    public RecyclerView.Adapter<?> createStrip(RecyclerView strip) {
        // This runs from inside super.onCreate, so stripAdapter exists before this class's
        // onCreate continues. Its list is the same pickedMedia the superclass adds to and returns.
        stripView = strip;
        stripAdapter = new MediaGridAdapter2();
        stripAdapter.mediaList = pickedMedia;
        stripAdapter.listener = new SelectMediaCallback(this);
        return stripAdapter;
    }

    /** Same as markTab(int): marks tab as the current one. */
    public void selectTab(int tab) {
        markTab(tab);
    }

    /** A cover was tapped: its pick becomes the marked one and the strip scrolls to it. */
    public static void markCover(SelectMediaActivity activity) {
        // editedIndex must already hold the tapped pick. notifyDataSetChanged redraws every item,
        // so the old mark is cleared too. Posting the scroll lets it run after the strip's pending
        // layout.
        markedIndex = activity.editedIndex;
        activity.stripAdapter.notifyDataSetChanged();
        stripView.post(new ScrollToPositionTask(activity.stripAdapter));
    }

    /** A copy of media for the crop screen, so the pick stays as it was when the crop is cancelled. */
    public MediaObject copyForCrop(MediaObject media) {
        return media.clone();
    }

    /** The crop (990) or text-picture (993) result replaces pick editedIndex. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or one without data, leaves the pick unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 990) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            // The crop screen returns a scene, and its first media is the edited pick.
            stripAdapter.setMedia(editedIndex, scene.getAllMedia().get(0));
        } else if (requestCode == 993) {
            MediaObject media = textPicture(data);
            stripAdapter.setMedia(editedIndex, media);
            // The entry in picked is rebuilt from the edited media's path, so both lists describe
            // the same text picture.
            picked.set(editedIndex, new MediaEntry(new ImageManager.Image(0, media.getMediaPath(), 0)));
        }
    }
}
