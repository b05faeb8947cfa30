package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.template.model.AEResource;

/**
 * The media picker of an AE template: Simple_SelectMediaActivity (the one picker) with the
 * template's needs as its limits. With "PARAM_AE_MEDIA_detail", it takes exactly
 * "ae_media_pic_num" + "ae_media_video_num" media (up to the picker's maximum when
 * "ae_media_pic_repeat" repeats the template per page), photos only unless videos are needed,
 * and returns them as "extra_media_list".
 */
public class SelectMediaActivity extends Simple_SelectMediaActivity {
    /** The template being filled, set by its caller before starting this screen. */
    public static AEResource aeTemplate;

    /**
     * Starts this picker for requestCode, taking minCount..maxCount photos or videos (a clip
     * replacement takes 0..1); lottieImage goes along as "lottie_image". The picks come back as
     * "extra_media_list".
     */
    public static void n0(Activity activity, boolean lottieImage, int minCount, int maxCount, int requestCode) {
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
        if (intent.getBooleanExtra("PARAM_AE_MEDIA_detail", false)) {
            int pictures = intent.getIntExtra("ae_media_pic_num", 0);
            int videos = intent.getIntExtra("ae_media_video_num", 0);
            boolean repeat = intent.getBooleanExtra("ae_media_pic_repeat", false);
            intent.putExtra("album_format_type", videos > 0 ? 2 : 1);
            intent.putExtra("param_limit_min", pictures + videos);
            intent.putExtra("param_limit_max", repeat ? DEFAULT_MAX : pictures + videos);
        }
        super.onCreate(savedInstanceState);
    }
}
