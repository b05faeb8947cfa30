/*
 * Shows one category tab of the online song list with a live title search. The page's category
 * number arrives in the "num" argument and is read in onCreate. onViewCreated then copies the
 * matching songs from AppConfig2.songs into dataList and binds a new SongAdapter. That adapter is
 * also published in the static songAdapter, which MusicOnlineFragment uses to stop playback and
 * refresh.
 */
package app.music;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import app.ads.AppConfig2;

import java.util.ArrayList;

public class CategorySongsFragment extends Fragment {
    public EditText elements;
    /**
     * Overwritten by every page's onViewCreated, so it holds the adapter of the page whose view
     * was built most recently.
     */
    public static SongAdapter songAdapter;
    public ArrayList<SongItem> dataList;
    public RecyclerView songList;
    public int categoryNumber;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.songList = view.findViewById(R.id.main_recyclerView);
        this.elements = view.findViewById(R.id.edit_search);
        this.dataList = new ArrayList<>();
        this.elements.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text with a space only shows a hint toast and leaves the list as it was.
                // Otherwise the lowercased, trimmed text is matched as a substring of each
                // lowercased, trimmed title in dataList.
                String value = String.valueOf(s);
                if (value.contains(" ")) {
                    Toast.makeText(CategorySongsFragment.this.getContext(), "Please enter specific name", Toast.LENGTH_SHORT).show();
                } else {
                    String enteredValue = value.toString().toLowerCase().trim();
                    ArrayList<SongItem> enteredValueList = new ArrayList<>();

                    // Typing "Lo" keeps titles such as "Hello" and "lofi". Clearing the field
                    // gives an empty string, which every title contains, so the full page list
                    // returns.
                    for (SongItem songItem : CategorySongsFragment.this.dataList) {
                        if (songItem.title.toLowerCase().trim().contains(enteredValue)) {
                            enteredValueList.add(songItem);
                        }
                    }
                    // The adapter gets the filtered list even when it is empty, so the page clears
                    // and a toast reports the miss.
                    if (enteredValueList.size() > 0) {
                        ((SongAdapter) CategorySongsFragment.this.songList.getAdapter()).updateList(enteredValueList);
                    } else {
                        ((SongAdapter) CategorySongsFragment.this.songList.getAdapter()).updateList(enteredValueList);
                        Toast.makeText(CategorySongsFragment.this.getContext(), "No data found !!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps only the songs whose index equals this page's categoryNumber, in their order in
        // AppConfig2.songs.
        for (int i = 0; i < AppConfig2.songs.size(); i++) {
            if (AppConfig2.songs.get(i).index == this.categoryNumber) {
                this.dataList.add(AppConfig2.songs.get(i));
            }
        }
        songAdapter = new SongAdapter(getActivity(), this.dataList, getActivity());
        this.songList.setHasFixedSize(true);
        this.songList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.songList.setAdapter(songAdapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detach and re-attach this fragment so its view is rebuilt
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present or this throws; a missing "num" key reads as 0, so the page
        // would list songs with index 0.
        this.categoryNumber = getArguments().getInt("num");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.frg_onlinemusic_tab, null);
    }

}
