// Stand-in for ExoPlayer's PlaybackControlView (ExoPlayer 2, not served here; AEDetailActivity once
// named it app.editor.ui.player.VideoControllerView): a play/pause overlay over the video.
package app.dialog.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A centred play/pause button bound to one player: a tap toggles playWhenReady. It shows on
 * showController and hides itself after showTimeoutMs (0 = stays).
 */
public class PlaybackControlView extends FrameLayout {
    public ExoPlayer player;
    /** Keeps the button's label in step with the player. */
    public final ExoPlayer.EventListener playerListener = (playWhenReady, playbackState) -> updateAll();
    public int showTimeoutMs = 5000;
    private final TextView button;
    private final Runnable hideAction = this::hideController;

    public PlaybackControlView(Context context, AttributeSet attrs) {
        // attrs is not read or passed on, unlike ExoPlayer's view, so XML settings like the show
        // timeout do nothing.
        super(context);
        // Just one play/pause button; ExoPlayer's view also has a seek bar and skip buttons.
        button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(24);
        button.setOnClickListener(v -> {
            if (player instanceof SimpleExoPlayer) {
                ((SimpleExoPlayer) player).setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateAll();
    }

    public void showController() {
        setVisibility(VISIBLE);
        updateAll();
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hideController() {
        setVisibility(GONE);
        removeCallbacks(hideAction);
    }

    public boolean isControllerVisible() {
        return getVisibility() == VISIBLE;
    }

    /** Shows "Pause" while the player is set to play, else "Play". */
    public void updateAll() {
        button.setText(player != null && player.getPlayWhenReady() ? "Pause" : "Play");
    }
}
