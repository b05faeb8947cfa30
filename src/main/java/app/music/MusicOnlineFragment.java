/*
 * Hosts the online music screen, turning a JSON song list into AppConfig2.songs and into one
 * ViewPager tab per category, each tab a CategorySongsFragment. On creation with a network, it
 * parses the JSON taken from DataMainActivity.storageRoot. Otherwise it shows the reload layout,
 * whose button runs SongListFetchTask behind a cancellable progress dialog. Both paths end in
 * loadSongs, which rebuilds songs, tab numbers and titles. onPause and onResume stop and refresh
 * the static CategorySongsFragment.songAdapter.
 */
package app.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.ads.AppConfig2;
import app.ads.ServerAddress;
import app.editor2.BaseFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicOnlineFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Entry i is the title of the tab whose number sits at position i of the number list built in
     * loadSongs.
     */
    public ArrayList<String> tabTitles;

    public Button reloadButton;
    public LinearLayout reloadLayout;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public View rootView;
    public ArrayList<Integer> tabNums;
    public String rawJson;
    public ProgressDialog progressDialog;
    /**
     * Assigned by ReloadClickListener before execution so that CancelClickListener can cancel it;
     * null until the first reload.
     */
    public SongListFetchTask fetchTask = null;

    /**
     * Keys read from each object of the "Data" array; the "Index Number" value picks the tab and
     * the "Category" value titles it.
     */
    public String categoryKey = "Category";
    public String audioKey = "Audio";
    public String dataKey = "Data";
    public String titleKey = "Title";
    public String indexKey = "Index Number";
    public JSONArray songsArray = null;
    /**
     * Set when onPause stops an existing adapter, so onResume rebinds the list once after
     * returning.
     */
    public boolean wasPaused = false;

    @Override
    public View onCreateView(LayoutInflater from, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.music_online_activity, null);
        this.tabTitles = new ArrayList<>();
        this.tabTitles.clear();

        // A fresh shared list is installed each time the view is created, before any page reads
        // it.
        AppConfig2.songs = new ArrayList<>();
        this.tabNums = new ArrayList<>();
        this.tabNums.clear();
        this.tabNums = new ArrayList<>();

        // Copied so loadSongs can parse it; SongListFetchTask later overwrites rawJson with the
        // downloaded text.
        rawJson = DataMainActivity.storageRoot;
        this.viewPager = this.rootView.findViewById(R.id.viewpager);
        this.reloadLayout = this.rootView.findViewById(R.id.reload_layout);
        this.reloadButton = this.rootView.findViewById(R.id.reload_online_song);
        this.tabLayout = this.rootView.findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);

        // Back presses cannot dismiss the dialog. Its Cancel button, colored by
        // ProgressShowListener when shown, ends it early; otherwise onPostExecute dismisses it.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setTitle("Please Wait..");
        this.progressDialog.setMessage("All Song Loading...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnShowListener(new ProgressShowListener(this));
        this.progressDialog.setButton(-2, "Cancel", new CancelClickListener(this));
        this.reloadButton.setOnClickListener(new ReloadClickListener(this));

        // Without a network nothing is parsed; the reload layout appears and an analytics event
        // named after the app is logged, with failures only printed.
        if (!AppConfig2.isNetworkAvailable(context)) {
            Toast.makeText(this.context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            this.reloadLayout.setVisibility(View.VISIBLE);
            try {
                FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.context);
                Bundle params = new Bundle();
                params.putString("Event----", "MusicOnlineActivity");
                instance.logEvent(getString(R.string.app_name), params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // When no JSON is stored, the reload layout lets the user fetch the list instead.
                if (DataMainActivity.storageRoot != null) {
                    loadSongs();
                    this.reloadLayout.setVisibility(View.GONE);
                } else {
                    this.reloadLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this.rootView;
    }

    /**
     * Runs on the main thread, since it sets the pager adapter and edits tab views. A
     * JSONException shows the reload layout, possibly after some songs were already added. A null
     * rawJson adds no songs, so every tab number is dropped and the pager gets no pages.
     */
    public void loadSongs() {
        try {
            AppConfig2.songs.clear();
            this.tabTitles.clear();
            if (this.rawJson != null) {
                // Expects an object whose "Data" array holds song objects; a missing key or
                // wrongly typed field throws JSONException and skips the tab setup.
                this.songsArray = new JSONObject(this.rawJson).getJSONArray(this.dataKey);
                for (int i = 0; i < this.songsArray.length(); i++) {
                    JSONObject obj = this.songsArray.getJSONObject(i);
                    int tempIndex = obj.getInt(this.indexKey);
                    String tempAudio = obj.getString(this.audioKey);
                    String tempCategory = obj.getString(this.categoryKey);
                    String TitleName = obj.getString(this.titleKey);
                    SongItem song = new SongItem();
                    song.index = tempIndex;
                    // Spaces are percent-encoded so the URL can be requested as is: "my song.mp3"
                    // becomes "my%20song.mp3".
                    song.audioUrl = tempAudio.replace(" ", "%20");
                    song.category = tempCategory;
                    song.title = TitleName;
                    AppConfig2.songs.add(song);
                }
            }
            // Numbers 1, 2, 7 and 8 are seeded first so those categories lead the tab order; other
            // indices follow in order of first appearance. Songs indexed 3, 1, 3 give 1, 2, 7, 8,
            // 3.
            ArrayList<Integer> inTabs = new ArrayList<>();
            inTabs.add(Integer.valueOf(1));
            inTabs.add(Integer.valueOf(2));
            inTabs.add(Integer.valueOf(7));
            inTabs.add(Integer.valueOf(8));
            for (int i = 0; i < AppConfig2.songs.size(); i++) {
                int index = AppConfig2.songs.get(i).index;
                if (!inTabs.contains(Integer.valueOf(index))) {
                    inTabs.add(Integer.valueOf(index));
                }
            }
            // Each number takes its first song's category as title; numbers with no song are
            // removed and i steps back to check the shifted entry. In the example 2, 7 and 8 go,
            // leaving 1 and 3 with two titles.
            for (int i = 0; i < inTabs.size(); i++) {
                boolean found = false;
                for (int j = 0; j < AppConfig2.songs.size(); j++) {
                    if (inTabs.get(i).equals(Integer.valueOf(AppConfig2.songs.get(j).index))) {
                        this.tabTitles.add(AppConfig2.songs.get(j).category);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    inTabs.remove(i);
                    i--;
                }
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            ArrayList<String> titles = this.tabTitles;
            int len = titles.size();
            int index = 0;
            // Remove duplicate tab titles
            while (index < len) {
                // A later title equal to an earlier one is removed together with the tab number at
                // the same index, keeping both lists aligned, and k steps back to recheck the
                // shifted entry. If two numbers are both titled "Pop", only the first keeps a tab,
                // so songs under the second number get none.
                int next = index + 1;
                int k = next;
                while (k < len) {
                    if (titles.get(index).equals(titles.get(k))) {
                        titles.remove(k);
                        inTabs.remove(k);
                        len--;
                        k--;
                    }
                    k++;
                }
                index = next;
            }
            // The adapter holds these same lists, so page i pairs title i with number i.
            TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager, titles, inTabs);
            this.viewPager.setAdapter(adapter);
            this.tabLayout.setupWithViewPager(this.viewPager);
            // The code treats the TabLayout's first child as the strip holding one view per tab
            // and gives every TextView inside each tab view the bold font.
            ViewGroup vg = (ViewGroup) this.tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int i = 0; i < tabsCount; i++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(i);
                int tabChildsCount = vgTab.getChildCount();
                for (int j = 0; j < tabChildsCount; j++) {
                    View tabViewChild = vgTab.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(this.context, R.font.nexa_bold));
                    }
                }
            }
            // Margins are in pixels, 15 on each side of every tab view.
            for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
                View tab = ((ViewGroup) this.tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(15, 15, 15, 15);
                tab.requestLayout();
            }

            // Switching pages stops playback on the shared adapter so audio from a page scrolled
            // away does not continue.
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (CategorySongsFragment.songAdapter != null) {
                        CategorySongsFragment.songAdapter.stopPlayback();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            this.reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds only after a pause that actually stopped an adapter.
        RecyclerView.Adapter<?> adapter = CategorySongsFragment.songAdapter;
        if (adapter != null && this.wasPaused) {
            this.wasPaused = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview while the screen is hidden; wasPaused tells onResume to rebind the
        // rows.
        if (CategorySongsFragment.songAdapter != null) {
            this.wasPaused = true;
            CategorySongsFragment.songAdapter.stopPlayback();
            try {
                CategorySongsFragment.songAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hides the soft keyboard, using a new View when nothing has focus. The context must be an
        // Activity, otherwise the cast fails and the error is only printed.
        try {
            Activity context = (Activity) this.context;
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = context.getCurrentFocus();
            if (view == null) {
                view = new View(context);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the song list off the main thread. The dialog is shown first; onPostExecute stores
     * the text in rawJson, rebuilds the tabs via loadSongs and dismisses the dialog.
     */
    public class SongListFetchTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MusicOnlineFragment.this.progressDialog.show();
        }

        @Override
        public String doInBackground(Void... arg0) {
            String result = null;
            try {
                // The response body is read line by line, rejoined with newlines and trimmed.
                HttpURLConnection client = (HttpURLConnection) new URL(ServerAddress.at("http://203.0.113.20:3030/audiostatus")).openConnection();
                StringBuilder stringBuffer = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(client.getInputStream()));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuffer.append(line + "\n");
                }
                result = stringBuffer.toString().trim();
                return result;
            } catch (Exception e) {
                // On failure the message is toasted and null is returned, so loadSongs builds no
                // tabs.
                final String message = e.getMessage();
                // Toasts can only be shown from the main thread
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(MusicOnlineFragment.this.context, message, Toast.LENGTH_SHORT).show());
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            MusicOnlineFragment.this.rawJson = result;
            MusicOnlineFragment.this.loadSongs();
            MusicOnlineFragment.this.progressDialog.dismiss();
        }
    }

    /**
     * Creates one CategorySongsFragment per tab, passing the tab number as "num" for the page's
     * onCreate; count and titles come from titles, which must be as long as nums.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<String> titles;
        public ArrayList<Integer> nums;


        @Override
        public Fragment getItem(int position) {
            ArrayList<Integer> arrayList = this.nums;
            Fragment fragment = new CategorySongsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            bundle.putInt("num", arrayList.get(position).intValue());
            fragment.setArguments(bundle);
            return fragment;
        }

        public TabPagerAdapter(FragmentManager fm, ArrayList<String> values, ArrayList<Integer> nums) {
            super(fm);
            this.titles = values;
            this.nums = nums;
        }

        @Override
        public int getCount() {
            return this.titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
