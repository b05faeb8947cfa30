/*
 * Both handlers look up views inside the tab's custom view, so every tab must have been given one
 * that contains text_view_tab_title and image_view_tab_icon. Selection and unselection are styled
 * in a fixed way: the text colour is reset or set to white, and the icon tint is cleared or
 * applied. The pager's page is driven only from onTabSelected, so tab order and page order must
 * agree.
 */
package app.ads.nativead;

import android.graphics.ColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;
import com.ixmenex.videomaker.videoeditor.bibu.R;

/**
 * Styles the custom tab views: onTabUnselected restores the unselected look, and onTabSelected
 * tints the tab white and passes tab.position to the pager.
 */
public class CategoryTabListener implements TabLayout.OnTabSelectedListener {
    public final DataMainActivity activity;

    public CategoryTabListener(DataMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reselecting the current tab does nothing, because the pager already shows that tab's page.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = tab.customView.findViewById(R.id.text_view_tab_title);
        // The idle text colour comes from the unselected_text colour resource, which reverses the
        // white set in onTabSelected.
        textView.setTextColor(this.activity.getResources().getColor(R.color.unselected_text));
        ImageView icon = tab.customView.findViewById(R.id.image_view_tab_icon);
        // Clears the white tint applied in onTabSelected so the icon shows its own colours again.
        icon.setColorFilter((ColorFilter) null);
        CharSequence title = textView.getText();
        // The icon is picked by the exact text of the title, compared case-sensitively, so "Good
        // morning" matches but "Good Morning" would fall through to the final else.
        if (title.equals("All")) {
            icon.setImageResource(R.drawable.ic_all);
        } else if (title.equals("Trending")) {
            icon.setImageResource(R.drawable.ic_trending);
        } else if (title.equals("Love")) {
            icon.setImageResource(R.drawable.ic_love);
        } else if (title.equals("IPL")) {
            icon.setImageResource(R.drawable.ic_ipl);
        } else if (title.equals("Cool")) {
            icon.setImageResource(R.drawable.ic_cool);
        } else if (title.equals("Sad")) {
            icon.setImageResource(R.drawable.ic_sad);
        } else if (title.equals("Festival")) {
            icon.setImageResource(R.drawable.ic_festival);
        } else if (title.equals("Birthday")) {
            icon.setImageResource(R.drawable.ic_birthday);
        } else if (title.equals("Particle")) {
            // The drawable names are used as they stand in the resources, for example ic_partical
            // for "Particle" and ic_frienship for "Friendship".
            icon.setImageResource(R.drawable.ic_partical);
        } else if (title.equals("God")) {
            icon.setImageResource(R.drawable.ic_god);
        } else if (title.equals("English")) {
            icon.setImageResource(R.drawable.ic_english);
        } else if (title.equals("Friendship")) {
            icon.setImageResource(R.drawable.ic_frienship);
        } else if (title.equals("Good Night")) {
            icon.setImageResource(R.drawable.ic_good_night);
        } else if (title.equals("Anniversary")) {
            icon.setImageResource(R.drawable.ic_annivarsary);
        } else if (title.equals("Good morning")) {
            icon.setImageResource(R.drawable.ic_morning);
        } else if (title.equals("Popular")) {
            icon.setImageResource(R.drawable.ic_popular);
        } else if (title.equals("Greeting")) {
            icon.setImageResource(R.drawable.ic_greeting);
        } else if (title.equals("Pop")) {
            icon.setImageResource(R.drawable.ic_pop);
        } else if (title.equals("Hindi")) {
            icon.setImageResource(R.drawable.ic_hindi);
        } else if (title.equals("Dialogue")) {
            icon.setImageResource(R.drawable.ic_dialogue);
        } else if (title.equals("India")) {
            icon.setImageResource(R.drawable.ic_india);
        } else if (title.equals("Attitude")) {
            icon.setImageResource(R.drawable.ic_attitude);
        } else if (title.equals("Magical")) {
            icon.setImageResource(R.drawable.ic_magical);
        } else if (title.equals("Lyrical")) {
            icon.setImageResource(R.drawable.ic_lyrical);
        } else if (title.equals("Creative")) {
            icon.setImageResource(R.drawable.ic_creative);
        } else {
            // Any title not listed above, including a new category, gets the lyrical icon, the
            // same one used for "Lyrical".
            icon.setImageResource(R.drawable.ic_lyrical);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = tab.customView.findViewById(R.id.text_view_tab_title);
        textView.setTextColor(this.activity.getResources().getColor(R.color.white));
        ImageView icon = tab.customView.findViewById(R.id.image_view_tab_icon);
        // setColorFilter(int) tints in SRC_ATOP mode, so the whole visible icon shape turns white.
        icon.setColorFilter(this.activity.getResources().getColor(R.color.white));
        DataMainActivity dataMainActivity = this.activity;
        // tab.position is used directly as the page index, so tab N must correspond to page N;
        // passing true makes the page change animate.
        dataMainActivity.viewPager.setCurrentItem(tab.position, true);
    }
}
