package app.editor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.dordavia.MoreMusicActivity;

/**
 * On a failed load, the ad container is hidden and the card is shown in its place. activity.fbAdView is
 * hidden as well.
 */
public class MoreMusicAdListener extends AdListener {
    public final MoreMusicActivity activity;
    public final LinearLayout container;
    public final CardView adCard;
    public MoreMusicAdListener(MoreMusicActivity moreMusicActivity, LinearLayout container, CardView adCard) {
        this.activity = moreMusicActivity;
        this.container = container;
        this.adCard = adCard;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Keeps the AdListener base handling before the views are swapped.
        super.onAdFailedToLoad(loadAdError);
        this.container.setVisibility(View.GONE);
        this.adCard.setVisibility(View.VISIBLE);
        this.activity.fbAdView.setVisibility(View.GONE);
        loadAdError.getMessage();
    }
}
