/*
 * Lets the user pick one local image or video and returns its path. onCreate reads the
 * "media_type" extra, sets up a 2-column folder grid and a 4-column media grid, and queues a
 * LoadTask on a thread pool; the folder list then arrives in onGroupsLoaded. Tapping a folder
 * swaps the folder grid for that folder's entries. Tapping an entry ends the activity with
 * RESULT_OK and the entry's data path. Back while the media grid is showing returns to the folder
 * grid instead of leaving.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.sticker.FolderGridAdapter;
import app.download.sticker.MediaGridAdapter;
import app.editor.base.BaseMvpActivity;
import app.editor.model.MediaEntry;
import app.editor.media.MediaFolder;
import app.editor.listener.ActionListener;
import app.editor.mvp.model.LoadTask;
import app.editor.mvp.model.MediaLoader;
import app.presenter.DataPresenter;
import app.presenter.GroupResultForwarder;
import app.callback.GroupListCallback;
import app.editor.util.DialogUtils;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.List;

/**
 * @title 媒体列表
 * @des 显示媒体资源列表:图片和视频
 */
public class SelectMediaActivity2 extends BaseMvpActivity<DataPresenter<GroupListCallback>> implements GroupListCallback {

   public static final int DEFAULT_VALUE = 0;

   public RecyclerView folderGrid;
   public RecyclerView mediaGrid;

   public TextView titleView;
   public TextView hintView;

   /**
    * Set from the "media_type" extra in onCreate; it picks the title, the empty-list hint and the
    * kind of media LoadTask loads.
    */
   public boolean isVideo;

   public FolderGridAdapter folderAdapter;


   public MediaGridAdapter mediaAdapter;


   @Override
   public int getLayoutId() {
      return R.layout.select_media_layout2;
   }


   /**
    * 显示媒体文件夹列表，无媒体资源时显示提示
    */
   @Override
   public void onGroupsLoaded(List<MediaFolder> groups) {
      // The loading dialog is dismissed before either branch, so it closes whether or not any
      // folders came back.
      DialogUtils.dismissLoading();

      // Each new result is shown at folder level, even if the user was inside a folder.
      mediaGrid.setVisibility(View.GONE);

      // A null list and an empty list both fall through to the hint branch.
      if (null != groups && groups.size() > 0) {
         folderGrid.setVisibility(View.VISIBLE);
         hintView.setVisibility(View.GONE);
         // The old items are cleared first, so a repeated load replaces the folders rather than
         // appending duplicates.
         folderAdapter.items.clear();
         if (groups.size() > 0) {
            folderAdapter.items.addAll(groups);
         }
         folderAdapter.notifyDataSetChanged();

      } else {
         folderGrid.setVisibility(View.GONE);
         hintView.setText(isVideo ? R.string.video_not_found
                 : R.string.photo_not_found);
         hintView.setVisibility(View.VISIBLE);

      }


   }


   @Override
   public void onLoadStart() {


   }

   @Override
   public void onBackPressed() {
      // Back works on two levels: from the media grid it animates back to the folders, and only at
      // folder level is it handed to the dispatcher.
      if (mediaGrid.getVisibility() == View.VISIBLE) {
         mediaGrid.setVisibility(View.GONE);

         folderGrid.setVisibility(View.VISIBLE);
         Animation animation = AnimationUtils.loadAnimation(this,
                 R.anim.onback_last_menu);
         folderGrid.startAnimation(animation);
      } else {
         getOnBackPressedDispatcher().onBackPressed();
      }
   }

   /**
    * 初始化UI、媒体种类并加载媒体数据
    * @param savedInstanceState
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      //获取页面传递的什么类型的相关资源
      isVideo = getIntent().getBooleanExtra("media_type", true);
      hintView = findViewById(R.id.tv_media_hint);
      titleView = findViewById(R.id.tvTitle);
      titleView.setText(isVideo ? R.string.select_media_title_video : R.string.select_media_title_photo);

      findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The toolbar button goes through onBackPressed, so it follows the same two-level back
            // logic.
            onBackPressed();
         }
      });


      //初始化部分UI   媒体文件夹 媒体 相关资源
      folderGrid = findViewById(R.id.recyclerViewDir);
      folderAdapter = new FolderGridAdapter(this, true);//分类列表
      folderAdapter.actionListener = new ActionListener() {
         @Override
         public void onAction(int actionId, Object data) {
            // The grids are swapped before the null check, so a null folder still shows the media
            // grid with whatever entries it held before.
            MediaFolder folder = (MediaFolder) data;
            folderGrid.setVisibility(View.GONE);
            mediaGrid.setVisibility(View.VISIBLE);
            mediaGrid.startAnimation(AnimationUtils.loadAnimation(SelectMediaActivity2.this, R.anim.center_show));
            if (folder != null) {
               mediaAdapter.refresh(false, folder.getEntries());
            }
         }
      };
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);//2列的限制排列
      folderGrid.setNestedScrollingEnabled(false);
      folderGrid.setLayoutManager(gridLayoutManager);
      RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
      folderGrid.setItemAnimator(animator);
      folderGrid.setAdapter(folderAdapter);

      mediaGrid = findViewById(R.id.recyclerViewMedia);
      mediaAdapter = new MediaGridAdapter(this);//媒体列表
      mediaAdapter.actionListener = new ActionListener() {
         @Override
         public void onAction(int actionId, Object data) {
            MediaEntry entry = (MediaEntry) data;
            // Choosing an entry ends the activity at once through selectMediaPath.
            SelectMediaActivity2.this.selectMediaPath(entry.media.getDataPath());
         }
      };

      gridLayoutManager = new GridLayoutManager(this, 4);//4列的显示设置
      mediaGrid.setNestedScrollingEnabled(false);
      mediaGrid.setLayoutManager(gridLayoutManager);
      animator = new DefaultItemAnimator();
      mediaGrid.setItemAnimator(animator);
      mediaGrid.setAdapter(mediaAdapter);
      //finish 初始化UI 完成


      //初始化数据  显示当前的图片和视频数据
      DataPresenter<GroupListCallback> dataPresenter = presenter;
      // Loading starts only while a view is attached, and onLoadStart is an empty method here.
      if (dataPresenter.hasListener()) {
         dataPresenter.listener.get().onLoadStart();
         GroupResultForwarder forwarder = new GroupResultForwarder(dataPresenter);
         // The presenter's taskScheduler is cast to MediaLoader, and its canceled flag is cleared
         // before the task is queued.
         MediaLoader loader = (MediaLoader) dataPresenter.taskScheduler;
         loader.canceled = false;
         //在线程池中加载媒体数据
         ThreadPoolUtils.executeEx(new LoadTask(loader, isVideo, forwarder));
      }
   }


   /**
    * 返回选中的媒体文件路径并关闭页面
    *
    * @param path 本地媒体文件路径
    */
   void selectMediaPath(String path) {
      Activity mActivity = SelectMediaActivity2.this;

      Intent intent = new Intent();
      // The result carries a single path string under this key.
      intent.putExtra("extra_media_list", path);
      mActivity.setResult(RESULT_OK, intent);
      mActivity.finish();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The adapter and grid references are dropped only after the base class has run its own
      // teardown.
      mediaAdapter = null;
      mediaGrid = null;
   }
}
