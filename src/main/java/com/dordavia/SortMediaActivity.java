/*
 * Lets the user reorder, delete and add scenes in a draggable grid, then returns the edited list.
 * onCreate reads the scenes from "intent_extra_scene" and fills MediaGridAdapter3 with one item
 * per scene plus a trailing null item that acts as the add cell. Scenes live in two lists, the
 * activity's scenes and sceneAdapter.scenes; inserts and deletes touch both at the same index, and
 * the adapter's list is one longer because of the placeholder. New media comes either from the
 * picker result for request code 1 or from the "album_customize" local broadcast, and is inserted
 * just after selectedIndex. Confirming strips the placeholder and returns the adapter's list.
 */
package com.dordavia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dordavia.ui.DraggableGridView;
import com.dordavia.ui.DraggedTrashLayout;
import com.dordavia.ui.DraggedView;
import com.dordavia.ui.ExtListItemView;
import com.dordavia.ui.PriviewLayout;
import com.dordavia.ui.PriviewLinearLayout;

import app.ads.AppConfig2;
import app.utils.DownloadDialogHelper;
import app.editor.AppConfig;
import app.editor.BaseActivity;
import app.editor.BannerAdLoadListener;
import app.editor.ExportNotifier;
import app.editor.SortMediaBackListener;
import app.editor.SortMediaNativeAdListener;
import app.download.sticker.MediaGridAdapter3;
import app.editor.model.ExtPicInfo;
import app.editor.model.MediaTag;
import app.editor.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体排序页面
 */
public class SortMediaActivity extends BaseActivity {

   /**
    * Its intercepting flag is raised while a snapshot drag runs and lowered in dragEndListener.
    */
   public PriviewLayout previewLayout;

   /**
    * Scrolling is switched off during a snapshot drag and back on when it ends.
    */
   public PriviewLinearLayout contentLayout;

    public LinearLayout nativeBanner;
    public CardView smallBanner;

   //Facebook原生广告布局
    public NativeAdLayout fbNativeBanner;


   public DraggableGridView gridView;
   public DraggedView draggedView;
   public DraggedTrashLayout trashLayout;
   /**
    * The scenes from the intent, without the placeholder; the grid view receives this same list
    * reference.
    */
   public ArrayList<Scene> scenes;

    public MediaGridAdapter3 sceneAdapter;
    public FirebaseAnalytics analytics;
   /**
    * The checked scene and the anchor for inserts and deletes; it starts at 0 and the click
    * handler moves it.
    */
   public int selectedIndex;

   public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
         // The last position is always the null placeholder, so any other position selects a
         // scene, and the placeholder opens a picker.
         if (position != sceneAdapter.getCount() - 1) {
             selectedIndex = position;
             sceneAdapter.checkedIndex = position;
             sceneAdapter.notifyDataSetChanged();
         } else {

            // With a custom album configured, adding media goes through ExportNotifier instead of
            // the built-in picker.
            if (AppConfig.getInstance().uiConfig.useCustomAlbum) {
                ExportNotifier.getInstance().notifyDetached(SortMediaActivity.this);
            } else {
               // 最多可添加25个媒体
               int addNum = 25 - scenes.size();
               if (addNum == 0) {
                  String message = "";
                  message += getString(R.string.media_un_exceed_num,
                          25);
                  Toast.makeText(SortMediaActivity.this, message, Toast.LENGTH_SHORT).show();
               } else {
                   // Request code 1 matches the branch in onActivityResult that inserts the
                   // returned media.
                   Simple_SelectMediaActivity.startSelect(SortMediaActivity.this, false, false,
                           addNum, 1);
               }
            }

         }
      }
   };

   public DraggedView.DragStateListener dragEndListener = new DraggedView.DragStateListener() {

      @Override
      public void onDragStart() {
      }

      @Override
      public void onDragEnd() {
         // The trash area was shown when the drag started, so ending the drag hides it again.
         if (trashLayout.getVisibility() == View.VISIBLE) {
            trashLayout.setVisibility(View.GONE);
         }
         previewLayout.intercepting = false;
         contentLayout.scrollEnabled = true;
         // endDrag is posted so it runs after the current touch handling has finished.
         previewLayout.post(new Runnable() {

            @Override
            public void run() {
               gridView.endDrag(true);
            }
         });
      }
   };
   public DraggableGridView.DragListener dragListener = new DraggableGridView.DragListener() {

      @Override
      public void onDragStart(int oldIndex, View view) {
         // The placeholder cell cannot be dragged.
         if (oldIndex != sceneAdapter.getCount() - 1) {

            //实现item拖动过程中效果显示
            draggedView.dragStateListener = null;
            draggedView.positionListener = null;
            ExtListItemView singlePriviewItem = view.findViewById(R.id.ivItemExt);
            if (singlePriviewItem != null) {
               // The item's content is rendered into a bitmap slightly larger than the item view;
               // if that fails, no floating drag starts.
               Bitmap snapshot = DownloadDialogHelper.toBitmap(singlePriviewItem.getContent(),
                       singlePriviewItem.getWidth() + 16,
                       singlePriviewItem.getHeight() + 9);
               if (snapshot != null) {
                   contentLayout.scrollEnabled = false;
                   previewLayout.intercepting = true;
                   draggedView.dragStateListener = dragEndListener;
                   trashLayout.setVisibility(View.VISIBLE);
                   int[] location = new int[2];
                   // 获取在屏幕上的绝对坐标
                   view.getLocationOnScreen(location);
                   int[] sceneLocation = new int[2];
                   // 获取在屏幕上的绝对坐标
                   previewLayout.getLocationOnScreen(sceneLocation);
                   // offsetY converts the item's screen y into previewLayout's space. Example:
                   // item at screen y 600 and layout at y 200 give 400; x stays in screen
                   // coordinates.
                   final int offsetY = location[1] - sceneLocation[1];
                   // The floating drag starts 50 ms later, with the same snapshot and its
                   // on-screen bounds.
                   draggedView.postDelayed(new Runnable() {

                      @Override
                      public void run() {
                          draggedView.setDragState(0);
                          draggedView.startDrag(snapshot, location[0], offsetY, location[0]
                                  + snapshot.getWidth(), offsetY + snapshot.getHeight());
                      }
                   }, 50);
                  // Moves reported by the floating view are passed on to the grid as item moves.
                  draggedView.positionListener = new DraggedView.OnPositionChangeListener() {

                     @Override
                     public void onPositionChange(int oldIndex, int newIndex) {
                        gridView.dragTo(oldIndex, newIndex);
                     }
                  };
               }
                // The dragged item becomes the checked one; selectedIndex is not changed here.
                sceneAdapter.checkedIndex = oldIndex;
                sceneAdapter.notifyDataSetChanged();
            }
         }
      }

      @Override
      public void onDragEnd() {
          // The end is forwarded only when a dragStateListener was installed, which happens only
          // after a successful snapshot.
          draggedView.invalidate();
         if (null != draggedView.dragStateListener) {
            draggedView.dragStateListener
                    .onDragEnd();
         }
      }
   };


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      tag = getString(R.string.preview_sort);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // From M the status bar uses light mode; from O a second call sets both light status and
         // light navigation bar flags together.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏使用浅色模式
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               getWindow().getDecorView()
                       .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
         }

          getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
          getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
      }
      setContentView(R.layout.sort_media_activity);
      //在这里使用Native Ads显示广告
        nativeBanner = findViewById(R.id.native_banner);
        smallBanner = findViewById(R.id.banner_small);
        fbNativeBanner = findViewById(R.id.fb_native_banner);

        // The native ad is requested only when the network is up; otherwise both native containers
        // are hidden and the small banner is shown.
        if(AppConfig2.isNetworkAvailable(this)){

            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt);
            builder.forNativeAd(new SortMediaNativeAdListener(this, nativeBanner, smallBanner));
            AdLoader adLoader = builder.withAdListener(new BannerAdLoadListener(this, nativeBanner, smallBanner)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }else{
            nativeBanner.setVisibility(View.GONE);
            fbNativeBanner.setVisibility(View.GONE);
            smallBanner.setVisibility(View.VISIBLE);
        }

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        analytics.logEvent("short_media_activity", params);

        scenes = getIntent().getParcelableArrayListExtra(
              "intent_extra_scene");
      // ArrayList.remove(Object) drops only the first null, so a list with several nulls keeps the
      // rest.
      scenes.remove(null);


      sceneAdapter = new MediaGridAdapter3(this,
              getLayoutInflater(), true);

      for (Scene scene : scenes) {
         sceneAdapter.addScene(scene);
      }
      // The null scene is the add cell; every "getCount() - 1" check depends on it staying last.
      sceneAdapter.addScene(null);
      sceneAdapter.sceneListener = (sceneListener);

       // Scene 0 starts checked, matching selectedIndex's initial value of 0.
       sceneAdapter.checkedIndex = 0;
       sceneAdapter.notifyDataSetChanged();
       sceneAdapter.editable = (true);
      // Registered here and unregistered in onDestroy before super runs.
      LocalBroadcastManager.getInstance(this).registerReceiver(albumReceiver,
              new IntentFilter("album_customize"));

      gridView = findViewById(R.id.gridSceneDstArray);
      draggedView = findViewById(R.id.draggedView);
      trashLayout = findViewById(R.id.thelinearDraggedLayout);
      contentLayout = findViewById(R.id.priviewLayoutContent);
      previewLayout = findViewById(R.id.rootPriviewLayout);

      findViewById(R.id.btnLeft).setOnClickListener(
              new SortMediaBackListener(this));
      TextView tvTitle = findViewById(R.id.tvTitle);
      tvTitle.setText("Selected Photos");

      gridView.dragListener = dragListener;
       gridView.itemClickListener = itemClickListener;
       // Width and height come from the same dimension, so cellSize equals that value.
       gridView.cellWidth = Math.round(gridView.getResources().getDimension(
              R.dimen.priview_item_height_plus));
       gridView.cellHeight = Math.round(gridView.getResources().getDimension(
              R.dimen.priview_item_height_plus));
       gridView.cellSize =
              Math.max(gridView.cellWidth, gridView.cellHeight);
       gridView.setAdapter(sceneAdapter);
       gridView.orientation = 1;
       gridView.keepLastFixed = true;
       gridView.scenes = scenes;
   }


    public MediaGridAdapter3.OnSceneListener sceneListener = new MediaGridAdapter3.OnSceneListener() {
      @Override
      public boolean isUnlocked(int position) {
         // A scene counts as unlocked when its first media object carries a MediaTag whose
         // lockState is not 0.
         List<MediaObject> list = sceneAdapter.getItem(position).getAllMedia();
         MediaObject object = list.get(0);
         MediaTag tag = (MediaTag) object.getTag();
         return null != tag && tag.lockState != 0;
      }

      @Override
       public void onDelete(int position) {
          // A count of 2 means one scene plus the placeholder. The last scene is not deleted;
          // instead a message names an image or a video, based on the first media's type.
          if (sceneAdapter.getCount() == 2) {
              Scene scene = sceneAdapter.getItem(selectedIndex);
              List<MediaObject> list = scene.getAllMedia();
              int path = R.string.just_only_one_image;
              if (list != null && list.size() >= 0) {
                  MediaObject mediaObject = list.get(0);
                  if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                      path = R.string.just_only_one_video;
                  }
              }
              DialogUtils.showTimedMessage(SortMediaActivity.this,
                      null,
                      getString(path), 0);
              return;
          }
          removeCurrentScene();
      }
   };

    public  void removeCurrentScene() {
        // The selected scene is removed from both lists, and then the index is clamped. Example: 3
        // scenes give a count of 4; deleting index 2 leaves a count of 3, and 2 >= 2 moves
        // selectedIndex to 1, the new last scene. Deleting index 0 leaves it at 0.
        sceneAdapter.removeScene(sceneAdapter.getItem(selectedIndex));
        scenes.remove(selectedIndex);
        gridView.setAdapter(sceneAdapter);
        int count = sceneAdapter.getCount();
        if (selectedIndex >= count - 1) {
            selectedIndex = count - 2;
        }
        sceneAdapter.checkedIndex = selectedIndex;
        sceneAdapter.notifyDataSetChanged();
    }

   @Override
   public void clickView(View v) {
      switch (v.getId()) {
         case R.id.public_menu_sure:
            Intent intent = new Intent();
            // This is the adapter's own list, so removing the placeholder from it also removes the
            // placeholder from the adapter.
            ArrayList<Scene> list = sceneAdapter.scenes;
            // 移除末尾用于添加媒体的占位项
            list.remove(list.size() - 1);
            intent.putExtra("intent_extra_scene", list);
            setResult(RESULT_OK, intent);

            // The result is set before this call, and onBackPressed finishes the activity through
            // a posted runnable.
            onBackPressed();
            break;

         default:
            break;
      }
   }

   public BroadcastReceiver albumReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (TextUtils.equals(action, "album_customize")) {
            final ArrayList<String> paths = intent
                    .getStringArrayListExtra("media_path_list");
            final ArrayList<MediaObject> objects = new ArrayList<MediaObject>();
            // The paths are turned into scenes on the grid's message queue, after onReceive has
            // returned.
            gridView.post(new Runnable() {

               @Override
               public void run() {
                  for (String path : paths) {
                     if (!TextUtils.isEmpty(path)) {
                        try {
                           // Each non-empty path becomes a MediaObject through a scene that is
                           // thrown away afterwards; a path that throws shows a toast and is
                           // skipped.
                           MediaObject mediaObject = VirtualVideo
                                   .createScene().addMedia(path);
                           if (null != mediaObject) {
                               mediaObject.setTag(MediaTag.fromPath(mediaObject.getMediaPath()));
                              objects.add(mediaObject);
                           }
                        } catch (InvalidArgumentException e) {
                           e.printStackTrace();
                           showToast(getString(R.string.media_exception));
                        }
                     }
                  }
                  // If no path produced media, the lists and the selection stay unchanged.
                  if (objects.size() == 0) {
                     return;
                  }
                  int size = objects.size();
                  for (int i = 0; i < size; i++) {
                     Scene scene = VirtualVideo.createScene();
                     scene.addMedia(objects.get(i));
                      // New scenes go right after the selected one, in order. Example:
                      // selectedIndex 1 and three objects give indices 2, 3 and 4 in both lists;
                      // the selection itself does not move.
                      scenes.add(selectedIndex + i + 1, scene);
                      MediaGridAdapter3 adapter = sceneAdapter;
                     int addIndex = selectedIndex + i + 1;
                     adapter.scenes.add(addIndex, scene);
                  }
                   gridView.setAdapter(sceneAdapter);
                   sceneAdapter.checkedIndex = selectedIndex;
                   sceneAdapter.notifyDataSetChanged();
               }
            });
         }
      }
   };

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == RESULT_OK) {
         // Request code 1 is the one used when the placeholder opens the built-in picker.
         if (requestCode == 1) {

            ArrayList<MediaObject> list = data.getParcelableArrayListExtra(
                    "extra_media_list");
            // A flag of 1 means extended-picture info is read from the intent and attached to
            // every returned item.
            int flag = data.getIntExtra(
                    "extra_media_objects_ext_isextpic", 0);

            int size = list.size();
            for (int i = 0; i < size; i++) {
               MediaObject mediaObject = list.get(i);
               Scene scene = VirtualVideo.createScene();
               scene.addMedia(mediaObject);
                // The insert rule matches the broadcast path: item i goes to selectedIndex + i + 1
                // in both lists.
                scenes.add(selectedIndex + i + 1, scene);
                sceneAdapter.scenes.add((selectedIndex + i + 1), scene);
               ExtPicInfo infoParcelable = null;
               if (flag == 1) {
                  infoParcelable = data.getParcelableExtra(
                          "extra_ext_pic_info");
               }
                attachMediaTag(mediaObject, flag, infoParcelable);
            }
             // The grid is rebound on a later pass of the message queue, after all the inserts are
             // done.
             gridView.post(
                    new Runnable() {

                       @Override
                       public void run() {
                          gridView.setAdapter(sceneAdapter);
                          sceneAdapter.checkedIndex = selectedIndex;
                          sceneAdapter.notifyDataSetChanged();
                       }
                    });
         }
      }
   }

    /**
     * 给单个资源设置标签
     *
     * @param mediaObject 单个资源
     * @param flag        是否为扩展图片
     * @param pic         资源的相关信息
     */
    public final void attachMediaTag(MediaObject mediaObject, int flag, ExtPicInfo pic) {
      // The trim start and end are copied into all three start/end pairs of the tag, along with
      // the flag and the picture info.
      MediaTag tag = new MediaTag(mediaObject.getTrimStart(),
              mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
              mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
              mediaObject.getTrimEnd(), flag, pic, 2);
      mediaObject.setTag(tag);
   }

   @Override
   public void onBackPressed() {
      // finish is posted, so it runs after the current callback returns; the zero transition ids
      // turn off the exit animation.
      new Handler().post(new Runnable() {
         @Override
         public void run() {
            finish();
            overridePendingTransition(0, 0);
         }
      });
   }

   @Override
   public Dialog onCreateDialog(int id) {
      // Dialog id 1 asks for delete confirmation: "yes" removes the selected scene, and "no" does
      // nothing.
      if (id == 1) {
         return DialogUtils.createDialog(this,
                 "", getString(R.string.isdelete),
                 getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
         }, getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeCurrentScene();
            }
         });
      }
      return null;
   }

   @Override
   public void onDestroy() {
      // The receiver is unregistered before super.onDestroy, matching the registration in
      // onCreate.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(albumReceiver);
      super.onDestroy();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }
}
