package com.dratemex.mobile.client.android.player.ui;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.VDMSPlayer;

public interface IPlayerControl {
    /**
     * Do whatever needed to prepare the view to display content for the given player. Binding the
     * player might also be done as needed. Null player can be passed in to take away any reference
     * this view may hold onto.
     */
    default void bind(@Nullable VDMSPlayer player) {
    }

    /**
     * A player counts as usable only when it is non-null and has not been released.
     */
    default boolean isValidPlayer(VDMSPlayer player) {
        return player != null && !player.isReleased();
    }

    /**
     * Walks up the view hierarchy and returns the nearest PlayerView ancestor, or null when this
     * control is not a View or has no such ancestor.
     */
    default PlayerView parentPlayerView() {
        if (this instanceof View) {
            View view = (View) this;
            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof PlayerView) {
                    return (PlayerView) parent;
                }
            }
        }
        return null;
    }
}
