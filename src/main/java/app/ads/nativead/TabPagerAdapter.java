/*
 * Pager adapter that serves a given list of fragments with parallel titles, and builds a custom
 * tab view pairing each title with an icon. The page count comes from titles, so fragments must
 * hold at least as many entries as titles, or getItem fails for the positions beyond the end of
 * fragments.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixmenex.videomaker.videoeditor.bibu.R;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final Context context;
    public String[] titles;
    public ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context context, String[] name, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = name;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count follows titles.length; a fragments list shorter than titles throws
        // IndexOutOfBoundsException in getItem at the missing positions.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public View getCustomTabView(int position) {
        // Inflating with a null parent means the custom_tab root's layout attributes are not
        // applied here; the caller attaches the view.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = v.findViewById(R.id.text_view_tab_title);
        tv.setText(titles[position]);
        ImageView img = v.findViewById(R.id.image_view_tab_icon);
        // The icon is chosen by an exact, case-sensitive match on the title. For example, "Good
        // morning" matches, but "Good Morning" falls through to the final branch.
        if (titles[position].equals("All")) {
            img.setImageResource(R.drawable.ic_all);
        } else if (titles[position].equals("Trending")) {
            img.setImageResource(R.drawable.ic_trending);
        } else if (titles[position].equals("Love")) {
            img.setImageResource(R.drawable.ic_love);
        } else if (titles[position].equals("IPL")) {
            img.setImageResource(R.drawable.ic_ipl);
        } else if (titles[position].equals("Cool")) {
            img.setImageResource(R.drawable.ic_cool);
        } else if (titles[position].equals("Sad")) {
            img.setImageResource(R.drawable.ic_sad);
        } else if (titles[position].equals("Festival")) {
            img.setImageResource(R.drawable.ic_festival);
        } else if (titles[position].equals("Birthday")) {
            img.setImageResource(R.drawable.ic_birthday);
        } else if (titles[position].equals("Particle")) {
            img.setImageResource(R.drawable.ic_partical);
        } else if (titles[position].equals("God")) {
            img.setImageResource(R.drawable.ic_god);
        } else if (titles[position].equals("English")) {
            img.setImageResource(R.drawable.ic_english);
        } else if (titles[position].equals("Friendship")) {
            img.setImageResource(R.drawable.ic_frienship);
        } else if (titles[position].equals("Good Night")) {
            img.setImageResource(R.drawable.ic_good_night);
        } else if (titles[position].equals("Anniversary")) {
            img.setImageResource(R.drawable.ic_annivarsary);
        } else if (titles[position].equals("Good morning")) {
            img.setImageResource(R.drawable.ic_morning);
        } else if (titles[position].equals("Popular")) {
            img.setImageResource(R.drawable.ic_popular);
        } else if (titles[position].equals("Greeting")) {
            img.setImageResource(R.drawable.ic_greeting);
        } else if (titles[position].equals("Pop")) {
            img.setImageResource(R.drawable.ic_pop);
        } else if (titles[position].equals("Hindi")) {
            img.setImageResource(R.drawable.ic_hindi);
        } else if (titles[position].equals("Dialogue")) {
            img.setImageResource(R.drawable.ic_dialogue);
        } else if (titles[position].equals("India")) {
            img.setImageResource(R.drawable.ic_india);
        } else if (titles[position].equals("Attitude")) {
            img.setImageResource(R.drawable.ic_attitude);
        }else if (titles[position].equals("Magical")) {
            img.setImageResource(R.drawable.ic_magical);
        }
        else if( titles[position].equals("Creative")){
            img.setImageResource(R.drawable.ic_creative);
        }else{
            // This is the default for any title not matched above, including unknown or
            // differently cased category names.
            img.setImageResource(R.drawable.ic_lyrical);
        }
        return v;
    }
}
