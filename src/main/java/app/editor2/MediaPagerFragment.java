/*
 * Hosts a two-page pager for picking material. Page 0 is a media grid whose picks go to the
 * owner's audio-pick listener; page 1 is a video picker whose picks go to its video-pick listener.
 * The page and the owner's format radio group stay in step: selecting a page checks the matching
 * radio, and checking the photo radio moves to page 1. initViews must build both child fragments
 * before the adapter and before onViewCreated wires them. onDestroyView detaches the page listener
 * and drops every reference.
 */
package app.editor2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixmenex.videomaker.videoeditor.bibu.R;
import com.dordavia.ui.ScrollLayout;

import java.util.ArrayList;

import app.editor.model.MediaEntry;
import app.editor.base.BaseLayoutFragment;

/**
 * <br> 素材选择
 */
public class MediaPagerFragment extends BaseLayoutFragment{
    public MediaGridFragment galleryFragment;
    public VideoPickerFragment mediaFragment;
    public PagerAdapter pagerAdapter;
    public PageChangeListener pageChangeListener;
    public ViewPager viewPager;
    /**
     * True starts on page 0; false starts on page 1.
     */
    public boolean showMediaFirst = true;
    public PagerListener pagerListener;

    /**
     * Declares no methods. The stored listener is cast to EditorPagerListener to reach its owner's
     * radio group and pick listeners.
     */
    public interface PagerListener {

    }

    public TabListener tabListener;
    /**
     * Also empty; the size button casts it to TimelineTabListener to reach the owner's scroll
     * layout.
     */
    public interface TabListener{

    }


    @Override
    public void initViews(View rootView) {
        findView(R.id.ivChangeSize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabListener != null)
                {
                    // 切换面板尺寸后重新布局
                    ScrollLayout layout = ((TimelineTabListener)tabListener).owner.scrollLayout;
                    // XOR with true flips the flag each click, and requestLayout makes the new
                    // size take effect.
                    layout.expanded ^= true;
                    layout.requestLayout();
                }
            }
        });
        viewPager= (ViewPager) findView(R.id.mediaViewPager);
        Bundle imageArgs = new Bundle();
        MediaGridFragment imagesFragment = new  MediaGridFragment();
        imagesFragment.setArguments(imageArgs);
        galleryFragment = imagesFragment;
        Bundle videoArgs = new Bundle();

        VideoPickerFragment videosFragment = new  VideoPickerFragment();
        videosFragment.setArguments(videoArgs);
        mediaFragment = videosFragment;
        // Built after both fragments are assigned, because its constructor copies galleryFragment
        // and mediaFragment into its list at that moment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onViewCreated. Clearing the list and nulling the fields
        // leaves this fragment holding no children or views.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        rootView = null;
        viewPager = null;
        pagerAdapter.fragments.clear();
        pagerAdapter = null;
        galleryFragment = null;
        mediaFragment = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both pick listeners route through pagerListener at click time, so a pick made while it
        // is null is ignored.
        galleryFragment.itemListener = new MediaSelectListener() {
            @Override
            public void onMediaSelected(MediaEntry item) {
                if(pagerListener != null)
                {
                    ((MediaSelectFragment)((EditorPagerListener)pagerListener).owner).pickAudioListener.onMediaSelected(item);
                }

            }
        };
        mediaFragment.itemListener = new MediaSelectListener() {
            @Override
            public void onMediaSelected(MediaEntry item) {
                if(pagerListener != null)
                {
                    ((MediaSelectFragment)((EditorPagerListener)pagerListener).owner).pickVideoListener.onMediaSelected(item);
                }

            }
        };
         pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Without a pagerListener, no radio listener is installed, and page changes never reach
        // the radio group.
        if (pagerListener != null) {
            ((EditorPagerListener) pagerListener).owner.formatGroup.setOnCheckedChangeListener(new FormatCheckedListener());
        }
         // With the default showMediaFirst of true, this selects page 0.
         viewPager.setCurrentItem(!showMediaFirst ? 1 : 0);
    }
    public interface MediaSelectListener {
        void onMediaSelected(MediaEntry item);
    }
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(pagerListener != null)
            {
                 // Page 0 checks rbVideo and any other page checks rbPhoto. Checking rbPhoto on
                 // page 1 makes FormatCheckedListener request page 1, the page already shown.
                 boolean firstPage = position == 0;
               ((EditorPagerListener)pagerListener).owner.formatGroup.check(firstPage ? R.id.rbVideo : R.id.rbPhoto);

            }



        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    /** The owner's Photo radio turns to page 1; its Video radio's click (PrevClickListener) turns back to page 0. */
    public class FormatCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves the pager where it is.
            if (checkedId == R.id.rbPhoto) {
                viewPager.setCurrentItem(1);
            }
        }
    }
    public  class PagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new ArrayList<>();
            fragments.add(galleryFragment);
            fragments.add(mediaFragment);
        }

        @Override
        public int getCount() {
            // The count is 2 after construction and 0 once onDestroyView clears the list.
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }

}
