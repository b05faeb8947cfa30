/*
 * Serves as the home screen of a video editor. On create it builds and saves the editor SDK's UI
 * and export settings, maps request codes to result handlers in resultCallbacks, wires the menu
 * buttons, and loads template categories when the network is up and the remote URLs are set.
 * fetchCategories gets a token and then a category list over Retrofit, adds an "All" entry, sorts
 * the entries by numeric id and builds one TemplateFragment tab for each. The album picker returns
 * under code 101: onActivityResult looks up its handler, which calls configureEditor again and
 * opens the editor with the picked paths and musicPath. prepareStorage fills musicPath and needs
 * storage permission, so it runs from onCreate and again after each code 101 result.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.AppConfig;
import app.ads.AppConfig2;
import app.ads.ServerAddress;
import app.ads.nativead.AlbumPickerCallbacks;
import app.ads.nativead.CategoryTabListener;
import app.ads.nativead.RemoteConfigListener;
import app.ads.nativead.TabPagerAdapter;
import app.ads.nativead.TextDownloadTask;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIClient;
import com.ixmenex.videomaker.videoeditor.bibu.Data.APIInterface;
import com.ixmenex.videomaker.videoeditor.bibu.Data.Templet_Cate_List;
import com.ixmenex.videomaker.videoeditor.bibu.Data.Tokan;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.Watermark;
import com.dordavia.Simple_SelectMediaActivity;
import com.dordavia.model.bean.TypeBean;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import app.editor.SdkEntry;
import app.config.ExportConfig;
import app.config.CameraConfig;
import app.editor.model.MusicCredit;
import app.editor.ConfigPreferences;
import app.editor.prefs.AppPreferencesHolder;
import app.editor.util.DialogUtils;
import app.editor2.TemplateFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataMainActivity extends AppCompatActivity {
    public static String storageRoot;
    /**
     * Set by prepareStorage from the app_name string resource. It is static, so later readers see
     * the value from the most recent call.
     */
    public static String appFolderName;
    public static String imageFolderName;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public RelativeLayout proTempDataLayout;
    public APIInterface apiService;
    /**
     * Full path of the bundled soundtrack copy, built by prepareStorage. It stays null until that
     * method runs, and albumResultCallback passes it to SdkEntry.openEditor.
     */
    public String musicPath;
    public boolean isLoading = false;
    public RelativeLayout androidLayout;
    public LinearLayout noDataLayout;
    public TextView reloadView;
    /**
     * Maps request codes to handlers. onCreate fills it and onActivityResult looks codes up in it;
     * a code with no entry only reaches the superclass.
     */
    public SparseArray<ResultCallback> resultCallbacks;
    /**
     * onCreate sets this to an asset path before it calls configureEditor, which passes it to the
     * export builder only when useGpu is set.
     */
    public String watermarkPath = null;
    /**
     * Created on the first call to configureEditor if still null, then reused, so changes made to
     * it carry over between calls.
     */
    public AppConfig editorSettings;

    public void prepareStorage() {
        appFolderName = getResources().getString(R.string.app_name);
        // mkdir creates only the last level, so the app folder has to exist before the image
        // subfolder is created inside it.
        File cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName);
        if (!cacheDir.exists())
            cacheDir.mkdir();
        imageFolderName = getResources().getString(R.string.image);
        File imagesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName + "/" + imageFolderName);
        if (!imagesDir.exists())
            imagesDir.mkdir();

        // The SDK is initialised only when SdkEntry.sdkStarted is false. Exceptions are logged so folder setup
        // still continues.
        try {
            if (!SdkEntry.sdkStarted) {
                ((AppImpl) getApplication()).initSdk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder pathBuilder = new StringBuilder();
        // mkdirs also creates any missing parent folders, so the music folder below can be made
        // even if the earlier mkdir calls failed.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String appDirPath = String.valueOf(appDir);
        File musicDir = new File(appDirPath, "DownlaodMusic");
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        if (!musicDir.exists()) {
            musicDir.mkdir();
        }
        // Gives a path of the form Downloads/<app_name>/DownlaodMusic/music_box.mp3.
        pathBuilder.append(musicDir.getAbsolutePath() + File.separator);
        pathBuilder.append("music_box" + ".mp3");
        musicPath = pathBuilder.toString();
        imageFolderName = getResources().getString(R.string.image);
        File imageDownPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName + "/" + imageFolderName);
        if (!imageDownPath.exists()) {
            imageDownPath.mkdir();
        }


        // The raw resource is copied only when the target file is missing, so the first run writes
        // it and later runs keep it. The loop copies up to 1024 bytes per read and stops when read
        // returns zero or -1 at end of stream.
        File musicFile = new File(musicPath);
        if (!musicFile.exists()) {
            try {
                InputStream in = getResources().openRawResource(R.raw.music);
                FileOutputStream out = new FileOutputStream(musicPath);
                byte[] buffer = new byte[1024];
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
            }
        }


    }

    /**
     * Turns the AppConfig flags into a UI configuration and an export configuration, then saves
     * both. albumResultCallback calls it right before opening the editor, so the editor gets the
     * current settings.
     */
    public final void configureEditor() {
        if (editorSettings == null)
            editorSettings = new AppConfig();
        AppConfig settings = editorSettings;

        // Each hide flag in the settings is inverted into the matching show field here:
        // hideFirstOption true gives showFirstOption false.
        e.k.c4.i_2.b_2 uiBuilder = new e.k.c4.i_2.b_2();
        uiBuilder.showFirstOption = !settings.hideFirstOption;
        uiBuilder.showSecondOption = !settings.hideSecondOption;
        uiBuilder.showThirdOption = !settings.hideThirdOption;
        uiBuilder.showFourthOption = !settings.hideFourthOption;
        uiBuilder.showFifthOption = !settings.hideFifthOption;
        uiBuilder.uiPreset = settings.uiPreset;
        uiBuilder.uiLayout = settings.uiLayout;
        uiBuilder.uiOption = settings.uiOption;
        uiBuilder.uiExtraOption = settings.uiExtraOption;
        // Clamped to the range 1 to 2: 0 becomes 1 and 5 becomes 2.
        uiBuilder.uiOrientation = Math.max(1, Math.min(settings.uiOrientation, 2));
        // Clamped to the range 0 to 2: -1 becomes 0 and 3 becomes 2. The album mode on the next
        // line is clamped the same way.
        uiBuilder.uiEditMode = Math.max(0, Math.min(settings.uiEditMode, 2));
        uiBuilder.uiAlbumMode = Math.max(0, Math.min(settings.uiAlbumMode, 2));
        // Math.max(1, 3) is 3 and Math.min(3, 3) is 3, so this is always 3 whatever the settings
        // hold.
        uiBuilder.filterLayoutType = Math.min(3, Math.max(1, 3));
        uiBuilder.uiTheme = settings.uiTheme;
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.SOUNDTRACK, settings.enableSoundtrack);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.DUBBING, settings.enableDubbing);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.SOUND, settings.enableSound);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.MUSIC_MANY, settings.enableMusicMany);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.FILTER, settings.enableFilter);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.TITLING, settings.enableTitling);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.SPECIAL_EFFECTS, settings.enableSpecialEffects);
        uiBuilder.fontSource = ServerAddress.at("http://d.56show.com/filemanage2/public/filemanage/file/appData");
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.EFFECTS, settings.enableEffects);
        uiBuilder.setFeatureEnabled(e.k.c4.i_2.Feature.CLIP_EDITING, settings.enableClipEditing);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.IMAGE_DURATION_CONTROL, settings.enableImageDuration);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.EDIT, settings.enableEdit);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.TRIM, settings.enableTrim);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.VIDEO_SPEED_CONTROL, settings.enableSpeed);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.SPLIT, settings.enableSplit);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.COPY, settings.enableCopy);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.PROPORTION, settings.enableProportion);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.SORT, settings.enableSort);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.TEXT, settings.enableText);
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.REVERSE, settings.enableReverse);
        // Unlike the tools above it, which follow the settings, the transition tool is always
        // enabled.
        uiBuilder.setToolEnabled(e.k.c4.i_2.Tool.TRANSITION, true);
        // With a resource server, the single dataUrl is used for all seven server
        // fields.
        if (settings.useResourceServer) {
            // Computed once and shared by the seven fields below.
            String serverUrl = ServerAddress.at(settings.dataUrl);
            uiBuilder.serviceConfig = settings.serviceConfig;
            uiBuilder.subtitleUrl = serverUrl;
            uiBuilder.fontUrl = serverUrl;
            uiBuilder.stickerTypeUrl = serverUrl;
            uiBuilder.stickerDataUrl = serverUrl;
            uiBuilder.filterUrl = serverUrl;
            uiBuilder.effectTypeUrl = serverUrl;
            uiBuilder.effectDataUrl = serverUrl;
            String musicSign = getString(R.string.yunmusic_sign);
            uiBuilder.o = "http://d.56show.com/filemanage2/public/filemanage/file/typeData";
            uiBuilder.p = "http://d.56show.com/filemanage2/public/filemanage/file/cloudMusicData";
            uiBuilder.musicCredit = new MusicCredit("Jason Shaw", "audionautix.com", "https://audionautix.com", musicSign,
                    "http://d.56show.com/accredit/accredit.jpg");
            uiBuilder.q = "http://d.56show.com/filemanage2/public/filemanage/file/typeData";
            uiBuilder.r = "http://d.56show.com/filemanage2/public/filemanage/file/cloudMusicData";
        } else {
            // Without a resource server, the seven server fields from the other branch are not
            // assigned here and keep what the builder starts with.
            uiBuilder.serviceConfig = settings.serviceConfig;
            uiBuilder.mvPropUrl = "http://dianbook.17rd.com/api/shortvideo/getmvprop3";
            uiBuilder.bgMusicUrl = "http://dianbook.17rd.com/api/shortvideo/getbgmusic";
            uiBuilder.cloudMusicUrl = "http://dianbook.17rd.com/api/shortvideo/getcloudmusic";
        }
        // These run after the branch, so these four fields end up with the same values whether or
        // not a resource server is used.
        uiBuilder.q = "http://d.56show.com/filemanage2/public/filemanage/file/typeData";
        uiBuilder.r = "http://d.56show.com/filemanage2/public/filemanage/file/cloudMusicData";
        uiBuilder.A = "http://d.56show.com/filemanage2/public/filemanage/file/typeData";
        uiBuilder.B = "http://d.56show.com/filemanage2/public/filemanage/file/appData";
        uiBuilder.uiExportOption = settings.uiExportOption;
        uiBuilder.uiCloudOption = settings.uiCloudOption;
        // The finished builder goes into the UI configuration that is saved below.
        e.k.c4.i_2 uiConfig = new e.k.c4.i_2(uiBuilder, null);

        ExportConfig.ExportConfigBuilder exportBuilder = new ExportConfig.ExportConfigBuilder();
        exportBuilder.outputName = null;
        // Math.min(960, 3840) is 960 and Math.max(176, 960) is 960, so maxSide is always 960.
        exportBuilder.maxSide = Math.max(176, Math.min(960, 3840));
        exportBuilder.duration = 4.0;
        Math.max(4.0, 1.0);
        // Math.min(30, 30) is 30 and Math.max(10, 30) is 30, so fps is always 30.
        exportBuilder.fps = Math.max(10, Math.min(30, 30));
        exportBuilder.fontName = settings.exportSize;
        // Evaluates to 2.0F on every call.
        exportBuilder.scaleFactor = Math.max(0.5F, 2.0F);
        exportBuilder.spacing = settings.exportDuration;
        // A zero or negative duration from the settings is stored as 0: -1.5F becomes 0.0F.
        if (exportBuilder.spacing <= 0.0F) {
            exportBuilder.spacing = 0.0F;
        }
        exportBuilder.scaleFactorValue = 0.0F;
        exportBuilder.scaleFactorValue = 0.0F;
        // The watermark path is passed only when useGpu is set; otherwise the field is null.
        exportBuilder.text = settings.useGpu ? watermarkPath : null;
        exportBuilder.priority = Watermark.MODE_DEFAULT;
        exportBuilder.reversePlay = settings.watermarkOption;
        exportBuilder.codec = "watarmark";
        exportBuilder.rotation = 10;
        exportBuilder.offsetX = -1;
        exportBuilder.offsetY = -16777216;
        // The RectF held by the settings is changed in place, so the clamped values stay in
        // editorSettings for later calls. With right 1.4, bottom -0.2 and left 0, the result is
        // right 1.0, bottom 0.0 and left 1.0.
        RectF watermarkRect = settings.watermarkRect;
        if (watermarkRect != null) {
            exportBuilder.autoRotate = false;
            watermarkRect.right = Math.max(0.0F, Math.min(1.0F, watermarkRect.right));
            watermarkRect.bottom = Math.max(0.0F, Math.min(1.0F, watermarkRect.bottom));
            if (watermarkRect.left == 0.0F) {
                watermarkRect.left = 1.0F;
            }
            if (watermarkRect.top == 0.0F) {
                watermarkRect.top = 1.0F;
            }
            exportBuilder.region = watermarkRect;
        }
        ExportConfig exportConfig = new ExportConfig(exportBuilder, null);

        // save settings
        ConfigPreferences configService = SdkEntry.getConfigPreferences();
        // Each configuration is stored under its key and set on the service, and the camera key is
        // reset to null. Nothing is stored when SdkEntry.getConfigPreferences() returns null.
        if (configService != null) {
            ConfigPreferences.saveParcelable(AppPreferencesHolder.preferences, "export_configuration_key", exportConfig);
            configService.exportConfig = exportConfig;
            ConfigPreferences.saveParcelable(AppPreferencesHolder.preferences, "ui_configuration_key", uiConfig);
            configService.uiConfig = uiConfig;
            ConfigPreferences.saveParcelable(AppPreferencesHolder.preferences, "camera_configuration_key", null);
        }
    }

    /**
     * Registered under request code 101. On RESULT_OK it reads the "album_result" path list from
     * the returned intent, so the intent must be non-null in that case. It opens the editor with
     * request code 102, which is not in resultCallbacks, so that result reaches only the
     * superclass handler. An InvalidArgumentException from openEditor is printed and otherwise
     * ignored.
     */
    public ResultCallback albumResultCallback = new ResultCallback() {
        @Override
        public void onResult(Context context, int resultCode, Intent data) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
                configureEditor();
                try {
                    SdkEntry.openEditor(context, pathList, musicPath, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Filled by fetchCategories on success, with the added "All" entry at index 0. The search
     * button acts only when it holds more than that one entry.
     */
    public List<Templet_Cate_List.Datum> categories;
    /**
     * Created again at the start of each fetchCategories call, so a reload does not add to the
     * previous tabs.
     */
    public ArrayList<TypeBean> typeBeans;
    /**
     * Supplies the handlers registered for request codes 2000 to 2018.
     */
    public AlbumPickerCallbacks requestCallbacks;
    public SharedPreferences preferences;
    public FirebaseRemoteConfig remoteConfig;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 both bar colours are set. From API 23 the status bar icons are made light.
        // From API 26 the call at the next level replaces those flags with both light flags
        // together, because setSystemUiVisibility overwrites rather than adds.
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
        setContentView(R.layout.datamain_activity);

        // Has to be set before configureEditor runs on the next line, because that method reads
        // it.
        watermarkPath = "asset://" + "watermark.png";

        configureEditor();

        ResultCallback editorCallback = albumResultCallback;
        if (resultCallbacks == null)
            resultCallbacks = new SparseArray<>();
        // 101 is the request code the share button passes to startActivityForResult, so the picked
        // album comes back to this handler.
        resultCallbacks.put(101, editorCallback);

        requestCallbacks = new AlbumPickerCallbacks();

        // The sums below give codes 2000 to 2017 in order. Code n maps to pickAlbumResult(n -
        // 1998): 2000 maps to pickAlbumResult2 and 2017 to pickAlbumResult19. Code 2018 maps to
        // pickAlbumResult1.
        resultCallbacks.put(2000, requestCallbacks.pickAlbumResult2);
        resultCallbacks.put(2001, requestCallbacks.pickAlbumResult3);
        resultCallbacks.put(2001 + 1, requestCallbacks.pickAlbumResult4);

        resultCallbacks.put(2001 + 1 + 1, requestCallbacks.pickAlbumResult5);
        resultCallbacks.put(2001 + 1 + 1 + 1, requestCallbacks.pickAlbumResult6);
        resultCallbacks.put(2001 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult7);

        resultCallbacks.put(2001 + 1 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult8);
        resultCallbacks.put(2001 + 1 + 1 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult9);
        resultCallbacks.put(2001 + 1 + 1 + 1 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult10);
        resultCallbacks.put(2009, requestCallbacks.pickAlbumResult11);

        resultCallbacks.put(2010, requestCallbacks.pickAlbumResult12);
        resultCallbacks.put(2010 + 1, requestCallbacks.pickAlbumResult13);
        resultCallbacks.put(2010 + 1 + 1, requestCallbacks.pickAlbumResult14);

        resultCallbacks.put(2010 + 1 + 1 + 1, requestCallbacks.pickAlbumResult15);
        resultCallbacks.put(2010 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult16);
        resultCallbacks.put(2010 + 1 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult17);

        resultCallbacks.put(2010 + 1 + 1 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult18);
        resultCallbacks.put(2010 + 1 + 1 + 1 + 1 + 1 + 1 + 1, requestCallbacks.pickAlbumResult19);

        resultCallbacks.put(2018, requestCallbacks.pickAlbumResult1);

        // prepareStorage makes the same check, so the SDK is started once whichever runs first.
        if (!SdkEntry.sdkStarted) {
            ((AppImpl) getApplication()).initSdk();
        }
        TextView actionBarSearch = findViewById(R.id.tv_search);
        actionBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one entry means at least one server category besides the added "All".
                if (categories != null &&
                        categories.size() > 1) {
                    Gson gson = new Gson();
                    String json;
                    if (categories == null) {
                        StringWriter writer = new StringWriter();
                        try {
                            gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        json = writer.toString();
                    } else {
                        StringWriter writer = new StringWriter();
                        try {
                            // The list's runtime class is used as the type, so Gson writes each
                            // element from its declared fields.
                            gson.toJson(categories, categories.getClass(), gson.newJsonWriter(writer));
                        } catch (IOException e) {
                            throw new JsonIOException(e);
                        }
                        json = writer.toString();
                    }
                    SharedPreferences.Editor prefsEditor = getSharedPreferences("yourPrefsKey", MODE_PRIVATE).edit();
                    prefsEditor.putString("MyObject", json);
                    // commit writes synchronously, so the JSON is stored before SearchActivity
                    // starts and reads it.
                    prefsEditor.commit();
                    startActivity(new Intent(DataMainActivity.this, SearchActivity.class));
                }
            }
        });
        LinearLayout creationbtn = findViewById(R.id.ll_creation);
        creationbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without both storage permissions the tap does nothing; no permission request is
                // made here.
                if (hasStoragePermission()) {
                    startActivity(new Intent(DataMainActivity.this, MyCreationActivity.class));
                }
            }
        });
        // Copies the current camera configuration into a new one, saves it, then opens the media
        // picker for an album result under request code 101.
        LinearLayout sharebtn = findViewById(R.id.ll_share_apps);
        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasStoragePermission()) {
                    FragmentActivity activity = DataMainActivity.this;
                    // Stops here when SdkEntry.cannotOpenEditor(activity) returns true.
                    if (SdkEntry.cannotOpenEditor(activity))
                        return;
                    CameraConfig currentCameraConfig = SdkEntry.getConfigPreferences().cameraConfig;
                    ConfigPreferences configService = SdkEntry.getConfigPreferences();

                    // Copies the current camera configuration into a new one. This needs SdkEntry.getConfigPreferences()
                    // and its camera configuration to be non-null.
                    CameraConfig.CameraConfigBuilder cameraBuilder = new CameraConfig.CameraConfigBuilder();
                    cameraBuilder.loopPlay = false;
                    cameraBuilder.hasVideo = true;
                    cameraBuilder.hasAudio = true;
                    cameraBuilder.enableFilter = currentCameraConfig.mirror;
                    cameraBuilder.mirror = currentCameraConfig.stabilize;
                    cameraBuilder.fastStart = currentCameraConfig.fastStart;
                    int upperLimit = currentCameraConfig.maxLength;
                    // A zero or negative maximum becomes 15: 0 gives 15 and 30 stays 30.
                    cameraBuilder.maxLength = upperLimit <= 0 ? 15 : upperLimit;
                    int lowerLimit = currentCameraConfig.minLength;
                    // A negative minimum becomes 0.
                    cameraBuilder.minLength = lowerLimit <= 0 ? 0 : lowerLimit;
                    // Quality is clamped to the range 0 to 3: 5 becomes 3 and -2 becomes 0.
                    cameraBuilder.width = Math.max(0, Math.min(currentCameraConfig.quality, 3));
                    cameraBuilder.lowLatency = currentCameraConfig.lowLatency;
                    cameraBuilder.flip = currentCameraConfig.rotate;
                    cameraBuilder.header = currentCameraConfig.header;
                    cameraBuilder.enableSound = currentCameraConfig.enableSound;
                    int firstValue = currentCameraConfig.maxBitrate;
                    // Negative bitrates are stored as 0. The minimum on the next lines is handled
                    // the same way.
                    cameraBuilder.maxBitrate = firstValue < 0 ? 0 : firstValue;
                    int secondValue = currentCameraConfig.minBitrate;
                    cameraBuilder.minBitrate = secondValue < 0 ? 0 : secondValue;
                    CameraConfig recorderConfig = new CameraConfig(cameraBuilder);
                    // Saved to preferences and set on the service, so later readers of the
                    // configuration get the copy.
                    ConfigPreferences.saveParcelable(AppPreferencesHolder.preferences, "camera_configuration_key", recorderConfig);
                    configService.cameraConfig = recorderConfig;

                    Intent demo = new Intent(activity, Simple_SelectMediaActivity.class);
                    // Math.min(2, 2) is 2 and Math.max(0, 2) is 2, so the format type extra is
                    // always 2.
                    demo.putExtra("album_format_type", Math.max(0, Math.min(2, 2)));
                    demo.putExtra("param_limit_min", 0);
                    demo.putExtra("album_only", true);
                    activity.startActivityForResult(demo, 101);
                }
            }
        });
        LinearLayout settingbtn = findViewById(R.id.ll_setting);
        settingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DataMainActivity.this, SettingActivity.class));
            }
        });
        LinearLayout moreappbtn = findViewById(R.id.ll_more_apps);
        moreappbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DataMainActivity.this, MoreAppActivity.class));

            }
        });
        // These lookups depend on setContentView having run above, and fetchCategories and the
        // reload handler use these fields.
        proTempDataLayout = findViewById(R.id.rv_pro_tempdata);
        viewPager = findViewById(R.id.mViewPager);
        tabLayout = findViewById(R.id.mTabLayout);
        androidLayout = findViewById(R.id.linear_layout_android);
        noDataLayout = findViewById(R.id.no_data_found);
        reloadView = findViewById(R.id.reload);

        // The URLs must differ from their placeholder key names and from the empty string. When
        // the network is up and no placeholder remains, but one URL is empty, neither branch runs
        // and the layouts keep the visibility set by the layout file.
        if (AppConfig2.isNetworkAvailable(DataMainActivity.this) &&
                !AppConfig2.tokenUrl.equals("url_token") &&
                !AppConfig2.catListUrl.equals("url_category") &&
                !AppConfig2.videoMakerUrl.equals("url_video")) {
            if (!AppConfig2.tokenUrl.equals("") &&
                    !AppConfig2.catListUrl.equals("") &&
                    !AppConfig2.videoMakerUrl.equals("")) {
                fetchCategories();
                // Started alongside the category fetch, against a fixed endpoint.
                new TextDownloadTask(this, "http://203.0.113.10:3030/audiostatus").execute();
                androidLayout.setVisibility(View.VISIBLE);
                proTempDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            androidLayout.setVisibility(View.GONE);
            proTempDataLayout.setVisibility(View.GONE);
        }

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap checks connectivity again. Without a connection it only shows a toast.
                if (AppConfig2.isNetworkAvailable(DataMainActivity.this)) {
                    // Until the splash screen reports its load as done, the four values are read
                    // from the default SharedPreferences. The placeholder names serve as keys and
                    // the current values as defaults.
                    if (!SplashActivity.hasLoadedApps) {
                        preferences = PreferenceManager.getDefaultSharedPreferences(DataMainActivity.this);
                        AppConfig2.zipPassword = preferences.getString("zip_password", AppConfig2.zipPassword);
                        AppConfig2.tokenUrl = preferences.getString("url_token", AppConfig2.tokenUrl);
                        AppConfig2.catListUrl = preferences.getString("url_category", AppConfig2.catListUrl);
                        AppConfig2.videoMakerUrl = preferences.getString("url_video", AppConfig2.videoMakerUrl);
                        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                        remoteConfig = config;
                        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
                        // A minimum fetch interval of zero lets every reload tap fetch from the
                        // server. RemoteConfigListener receives the result once the fetch
                        // completes.
                        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
                        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
                        config.setConfigSettingsAsync(configSettings);
                        remoteConfig.fetchAndActivate().addOnCompleteListener(DataMainActivity.this, new RemoteConfigListener(DataMainActivity.this));
                    }

                    // This runs right after the fetch is started, so it tests the values read from
                    // preferences, not ones the fetch may deliver later.
                    if (!AppConfig2.tokenUrl.equals("url_token") &&
                            !AppConfig2.catListUrl.equals("url_category") &&
                            !AppConfig2.videoMakerUrl.equals("url_video") &&
                            !AppConfig2.tokenUrl.equals("") &&
                            !AppConfig2.catListUrl.equals("") &&
                            !AppConfig2.videoMakerUrl.equals("")) {
                        // apiService is assigned only here.
                        apiService = APIClient.More_getClient().create(APIInterface.class);
                        fetchCategories();
                        new TextDownloadTask(DataMainActivity.this, "http://203.0.113.10:3030/audiostatus").execute();
                        androidLayout.setVisibility(View.VISIBLE);
                        proTempDataLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(DataMainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle widget_bundle = new Bundle();
        analytics.logEvent("main_activity", widget_bundle);

        // With no permission at startup, storage is prepared later, when a code 101 result
        // arrives.
        if (hasStoragePermission())
            prepareStorage();
    }

    /**
     * Fetches a token from tokenUrl, then the categories from catListUrl using that token, and
     * builds one tab and one fragment per category. Nothing happens unless each response passes
     * its check against 200, and a failed request hides the loading layout and shows the no-data
     * layout.
     */
    public void fetchCategories() {
        // Both this list and categories are replaced on each call, so tabs built on an earlier
        // call are not added to.
        typeBeans = new ArrayList<>();
        APIClient.getVideoRetrofit(AppConfig2.tokenUrl).create(APIInterface.class)
                .getToken()
                .enqueue(new Callback<Tokan>() {
                    @Override
                    public void onResponse(Call<Tokan> call, Response<Tokan> response) {
                        if (response.code() == 200) {
                            Tokan model = response.body();
                            // The token is sent as a bearer value in the category request.
                            String authToken = "Bearer " + model.token;
                            final APIInterface apiService = APIClient.getVideoRetrofit(AppConfig2.catListUrl)
                                    .create(APIInterface.class);
                            apiService.getCategories(authToken).enqueue(new Callback<Templet_Cate_List>() {
                                @Override
                                public void onResponse(Call<Templet_Cate_List> call, Response<Templet_Cate_List> response) {
                                    if (response.code() == 200) {
                                        Templet_Cate_List data = response.body();
                                        // Adds a synthetic "All" entry with index "0" in front of
                                        // the server list. If the server returns Birthday with
                                        // index 3 and Love with index 1, the sort gives All (0),
                                        // Love (1), Birthday (3).
                                        Templet_Cate_List.Datum firstValue = new Templet_Cate_List.Datum();
                                        firstValue.setCategory("All");
                                        firstValue.setIndexNumber("0");
                                        data.data.add(0, firstValue);
                                        categories = new ArrayList<>();
                                        categories.addAll(data.data);
                                        if (!categories.isEmpty()) {

                                            for (int i = 0; i < categories.size(); i++) {
                                                TypeBean typeBean = new TypeBean();
                                                typeBean.setId(categories.get(i).getIndexNumber());
                                                typeBean.setName(categories.get(i).getCategory());
                                                typeBeans.add(typeBean);
                                            }

                                            Collections.sort(typeBeans, new Comparator() {
                                                public int compare(Object o1, Object o2) {
                                                    TypeBean p1 = (TypeBean) o1;
                                                    TypeBean p2 = (TypeBean) o2;
                                                    // Ids are compared as integers, so "10" comes after
                                                    // "9". An id that is not a number throws
                                                    // NumberFormatException here.
                                                    return Integer.valueOf(p1.getId()).compareTo(Integer.valueOf(p2.getId()));
                                                }
                                            });
                                            List<TypeBean> typeBeanList = typeBeans;

                                            FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(DataMainActivity.this);
                                            Bundle widget_bundle = new Bundle();
                                            tracker.logEvent("SplashActivity__Firebase_Data_Fetched", widget_bundle);

                                            // Titles and fragments are built in the sorted order,
                                            // so tab j shows the title of fragment j.
                                            String[] pageTitledata = new String[typeBeanList.size()];
                                            ArrayList<Fragment> pagerFragments = new ArrayList<>();
                                            for (int j = 0; j < typeBeanList.size(); j++) {
                                                pageTitledata[j] = typeBeanList.get(j).getName();
                                                TypeBean typeBean = typeBeanList.get(j);
                                                int defaultPageValue = TemplateFragment.firstPage;
                                                String path_root = "var2";
                                                Bundle args = new Bundle();
                                                // Each fragment gets its TypeBean and the fixed path
                                                // value "var2" as arguments.
                                                args.putSerializable("ae_type_bean", typeBean);
                                                args.putSerializable("param_ae_url", path_root);
                                                Fragment fragment = new TemplateFragment();
                                                fragment.setArguments(args);
                                                pagerFragments.add(fragment);
                                            }

                                            TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), DataMainActivity.this, pageTitledata, pagerFragments);
                                            tabLayout.setTabsFromPagerAdapter(viewPagerAdapter);
                                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                            // The page listener and setupWithViewPager keep the
                                            // tab selection and the visible page in step.
                                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                                            viewPager.setAdapter(viewPagerAdapter);
                                            tabLayout.setupWithViewPager(viewPager);
                                            tabLayout.setSmoothScrollingEnabled(true);
                                            viewPager.setCurrentItem(0);
                                            // Puts the adapter's custom view on each tab. An
                                            // exception is printed and the loop stops, leaving the
                                            // remaining tabs without one.
                                            try {
                                                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                                                    tab.customView = viewPagerAdapter.getCustomTabView(i);
                                                    tab.updateView();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            ((TextView) tabLayout.getTabAt(0).customView.findViewById(R.id.text_view_tab_title)).setTextColor(getResources().getColor(R.color.white));
                                            ((ImageView) tabLayout.getTabAt(0).customView.findViewById(R.id.image_view_tab_icon)).setColorFilter(getResources().getColor(R.color.white));
                                            CategoryTabListener tabListener = new CategoryTabListener(DataMainActivity.this);
                                            // The listener is added only when the
                                            // selected-listener list does not already contain an
                                            // equal one.
                                            if (!tabLayout.selectedListeners.contains(tabListener)) {
                                                tabLayout.selectedListeners.add(tabListener);
                                            }
                                            DialogUtils.dismissLoading();
                                            // The list is now shown, so the loading layout is
                                            // hidden.
                                            proTempDataLayout.setVisibility(View.GONE);
                                            DialogUtils.dismissLoading();

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Templet_Cate_List> call, Throwable t) {
                                    // A failed category request shows the same no-data state as a
                                    // missing connection.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    androidLayout.setVisibility(View.GONE);
                                    proTempDataLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<Tokan> call, Throwable t) {
                        // A failed token request does the same, so the category request is never
                        // made.
                        noDataLayout.setVisibility(View.VISIBLE);
                        androidLayout.setVisibility(View.GONE);
                        proTempDataLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * True only when both read and write external storage are granted. It checks and never
     * requests.
     */
    public final boolean hasStoragePermission() {
        boolean hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        return hasReadPermission && hasWritePermission;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matching handlers run first. For code 101 the editor is opened before prepareStorage
        // below runs, using whatever musicPath held at that moment.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCallbacks != null) {
            ResultCallback callback = resultCallbacks.get(requestCode);
            if (callback != null) {
                callback.onResult(this, resultCode, data);
            }
        }
        // Storage is prepared again after each picker result, whether or not the result was
        // RESULT_OK, provided permission is now granted.
        if (requestCode == 101) {
            if (hasStoragePermission()) {
                prepareStorage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press does not finish this activity; ExitActivity is
        // started on top of it instead.
        startActivity(new Intent(this, ExitActivity.class));
    }

    /**
     * Handler stored in resultCallbacks. onActivityResult calls it with this activity as the
     * context, plus the result code and intent it received.
     */
    public static interface ResultCallback {

        void onResult(Context context, int resultCode, Intent data);
    }
}
