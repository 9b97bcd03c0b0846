/*
 * Binds a player view, a behavior, a source id and a list of behaviors, so that media items
 * arriving through MediaItemResponseListener are passed with that context to
 * BaseAutoManagedPlayerViewBehavior.onMediaItemsResolved. Each field is public, final and set once
 * in the constructor; the two lists are raw List references stored as given.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.player.ui.PlayerView;

import java.util.List;

public final class PlayerViewMediaItemsListener implements MediaItemResponseListener {

    public final List behaviors;
    public final BaseAutoManagedPlayerViewBehavior behavior;
    public final PlayerView playerView;
    public final String sourceId;

    public PlayerViewMediaItemsListener(PlayerView playerView, BaseAutoManagedPlayerViewBehavior behavior,
                                        String sourceId, List behaviors) {
        this.behaviors = behaviors;
        this.behavior = behavior;
        this.playerView = playerView;
        this.sourceId = sourceId;
    }

    @Override
    public final void onMediaItemsAvailable(List mediaItems) {
        BaseAutoManagedPlayerViewBehavior.onMediaItemsResolved(behaviors, behavior, playerView, sourceId, mediaItems);
    }
}
