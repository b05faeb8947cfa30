/*
 * Lets the user pick one song from five tabbed pages and returns its path and name. onCreate wires
 * the tabs, the downloaded-songs list and the item_add receiver, puts MusicOnlineFragment on the
 * online page, starts MoreMusicTask to fill the downloaded list, sets up the credit text and
 * requests a native ad. The fragments for pages 2 to 4 are created the first time their tab shows,
 * in showTab. Songs reach the shared songs list and the songNames adapter only through add on the
 * main thread, which skips duplicate paths. choose records the single current pick, and confirm
 * hands it back together with the menu value.
 */
package com.dordavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

import app.ads.AppConfig2;
import app.editor.BaseActivity;
import app.editor.InfoClickableSpan;
import app.editor.MoreMusicAdListener;
import app.editor.MoreMusicBackListener;
import app.editor.MoreMusicConfirmListener;
import app.editor.MoreMusicTask;
import app.editor.NativeAdLoadListener;
import app.editor.UrlClickableSpan;
import app.editor.media.MediaItem;
import app.editor.model.MusicCredit;
import app.editor2.FilterManagerFragment;
import app.editor2.LocalMediaFragment;
import app.editor2.LocalMusicFragment;
import app.editor2.SoundListFragment;
import app.music.MusicOnlineFragment;

/**
 * The background-music picker, started with extra "menu" for request 20. Its "online" tab holds
 * MusicOnlineFragment (songs by category from the audiostatus feed; a downloaded song's "use"
 * button sends it here by the "item_add" broadcast); its "my music" tab lists the downloaded songs
 * (refreshed by MoreMusicTask running listDownloaded()); its "sounds" tab the sound effects of the resource server
 * (SoundListFragment), its "device" tab the device's music and the app's media folder in two pages
 * (LocalMediaFragment) and its "recent" tab the recently used music (FilterManagerFragment); a row
 * tapped in these is handed on by "item_add" too. A song picked in any becomes the choice; confirm
 * (confirm()) returns RESULT_OK with "extra_music_path" and "extra_music_name".
 */
public class MoreMusicActivity extends BaseActivity {
    /** The Facebook native ad container, hidden when the Google ad loads or fails. */
    public View fbAdView;
    /**
     * Request menu from the intent, 0 by default. Menu 2 opens on the sounds tab, and the value is
     * echoed in the result.
     */
    public int menu;
    /**
     * Backs the downloaded list. songs and songNames stay index-aligned because add always appends
     * to both.
     */
    public ArrayList<MediaItem> songs = new ArrayList<>();
    public ArrayAdapter<String> songNames;
    /**
     * Null until something is chosen; confirm will not finish while it is null.
     */
    public MediaItem chosen;
    public TextView chosenText;
    public View onlinePage, localPage;
    /** The pages by tab: online, my music, sounds, device, recent. */
    public View[] pages;
    /** The fragments of tabs 2-4, made when their tab first shows. */
    public Fragment[] fragments = new Fragment[5];

    /** A song the online list hands over ("use"): it joins the downloaded list and is chosen. */
    public final BroadcastReceiver itemAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra is ignored.
            MediaItem item = (MediaItem) intent.getSerializableExtra("content_string");
            if (item != null) {
                // add skips a path that is already listed, but the item is still chosen.
                add(item);
                choose(item);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixmenex.videomaker.videoeditor.bibu.R.layout.more_music_activity);
        menu = getIntent().getIntExtra("menu", 0);
        fbAdView = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicFbAd);
        chosenText = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicChosen);
        onlinePage = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicOnline);
        localPage = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicLocal);
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicBack).setOnClickListener(new MoreMusicBackListener(this));
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicConfirm).setOnClickListener(new MoreMusicConfirmListener(this));
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicTabOnline).setOnClickListener(v -> showTab(0));
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicTabLocal).setOnClickListener(v -> showTab(1));
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicTabSound).setOnClickListener(v -> showTab(2));
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicTabDevice).setOnClickListener(v -> showTab(3));
        findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicTabRecent).setOnClickListener(v -> showTab(4));
        // The order matches the tab indices passed to showTab.
        pages = new View[]{onlinePage, localPage, findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicSound),
                findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicDevice),
                findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicRecent)};

        // The same view as localPage, looked up here as a ListView.
        ListView list = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicLocal);
        songNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(songNames);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes songs directly; this works because songNames is filled in the
                // same order.
                choose(songs.get(position));
            }
        });

        IntentFilter filter = new IntentFilter("item_add");
        // The export flag exists from API 33 on. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering item_add.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(itemAddReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(itemAddReceiver, filter);
        }
        getSupportFragmentManager().beginTransaction().replace(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicOnline,
                new MusicOnlineFragment()).commit();
        // Fills the downloaded list off the main thread through listDownloaded.
        ThreadPoolUtils.execute(new MoreMusicTask(this));

        // Only the description of the credit is set. Both clickable spans cover the whole text,
        // and LinkMovementMethod makes them respond to taps.
        MusicCredit credit = new MusicCredit(null, null, null,
                getString(com.ixmenex.videomaker.videoeditor.bibu.R.string.music_credit), null);
        TextView creditText = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicCredit);
        SpannableString text = new SpannableString(credit.description);
        text.setSpan(new InfoClickableSpan(this, credit), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new UrlClickableSpan(this, credit), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        creditText.setText(text);
        creditText.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout container = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicAdContainer);
        CardView card = findViewById(com.ixmenex.videomaker.videoeditor.bibu.R.id.moreMusicAdCard);
        // Both ad listeners get the container and the card so they can show or hide the ad.
        new AdLoader.Builder(this, AppConfig2.nativeAdUnitId).forNativeAd(new NativeAdLoadListener(this, container, card))
                .withAdListener(new MoreMusicAdListener(this, container, card)).build().loadAd(new AdRequest.Builder().build());
        // Menu 2 (the editor's sound button) opens on the sounds.
        showTab(menu == 2 ? 2 : 0);
    }

    /**
     * Tab 0 shows the online songs, 1 the downloaded ones, 2 the sound effects, 3 the device's
     * music and media, 4 the recently used (its list reloaded each time it shows).
     */
    public void showTab(int tab) {
        // Only the chosen page is visible; all the others are GONE.
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
        // fragments[3] is set before the read finishes, so a second tap does not start another
        // read.
        if (tab == 3 && fragments[3] == null) {
            // The device's music and media pages show once its songs (musicData) are read off the main thread.
            LocalMediaFragment device = new LocalMediaFragment();
            fragments[3] = device;
            ThreadPoolUtils.execute(() -> {
                device.musicFragment.musicData = LocalMusicFragment.deviceMusic(this);
                // The fragment is committed back on the main thread once the device music has been
                // read.
                runOnUiThread(() -> getSupportFragmentManager().beginTransaction().replace(pages[3].getId(), device).commit());
            });
        } else if (tab >= 2 && fragments[tab] == null) {
            // Tab 2 gets the sound effects and tab 4 the recent list, each committed into its
            // page's view id.
            fragments[tab] = tab == 2 ? new SoundListFragment() : new FilterManagerFragment();
            getSupportFragmentManager().beginTransaction().replace(pages[tab].getId(), fragments[tab]).commit();
        } else if (tab == 4) {
            // The reload runs on a pool thread. The first visit skips it, since the branch above
            // has just created the fragment.
            ThreadPoolUtils.execute(((LocalMusicFragment) fragments[tab])::load);
        }
    }

    /** Lists the downloaded songs (run off the main thread by MoreMusicTask); the list updates on the main thread. */
    public void listDownloaded() {
        // The folder is OnlineMusic under the app's external files dir. listFiles returns null if
        // it is missing or unreadable, which leaves nothing to add.
        File[] files = new File(getExternalFilesDir(null), "OnlineMusic").listFiles();
        final ArrayList<MediaItem> found = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Only regular files ending in ".mp3" count. The match is case-sensitive, so
                // ".MP3" is skipped.
                if (file.isFile() && file.getName().endsWith(".mp3")) {
                    found.add(new MediaItem(file.getAbsolutePath(), file.getName(), 0, 0, 0));
                }
            }
        }
        // add changes the adapter, so it runs on the main thread, while the scan above does not.
        runOnUiThread(() -> {
            for (MediaItem item : found) {
                add(item);
            }
        });
    }

    /** Adds item to the downloaded list unless its file is there already. */
    public void add(MediaItem item) {
        // A linear scan by path, so a song found both by the scan and through item_add appears
        // only once.
        for (MediaItem song : songs) {
            if (song.path.equals(item.path)) {
                return;
            }
        }
        songs.add(item);
        songNames.add(item.name);
    }

    public void choose(MediaItem item) {
        chosen = item;
        chosenText.setText(item.name);
    }

    /** Returns the chosen song; without one it asks for a choice and stays. */
    public void confirm() {
        // With nothing chosen, a toast asks for a choice and the screen stays open.
        if (chosen == null) {
            Toast.makeText(this, com.ixmenex.videomaker.videoeditor.bibu.R.string.music_choose_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // menu is sent back along with the path and name.
        setResult(RESULT_OK, new Intent().putExtra("extra_music_path", chosen.path).putExtra("extra_music_name", chosen.name)
                .putExtra("menu", menu));
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(itemAddReceiver);
        super.onDestroy();
    }
}
