package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.ui.PlayerView;

/**
 * The view of a video sink: the unified player's view under a chrome of controls.
 */
public interface YVideoView {

    @NonNull
    View asView();

    @NonNull
    PlayerView getPlayerView();

    /**
     * Shows the chrome for a moment, then hides it again.
     */
    void flashChrome();

    void showChrome();

    void hideChrome();

    void enableChrome();

    void disableChrome();

    void setPlaying();

    void setPaused();

    void setPopOutVisible(boolean visible);

    void setPopOutClickListener(@Nullable View.OnClickListener listener);
}
