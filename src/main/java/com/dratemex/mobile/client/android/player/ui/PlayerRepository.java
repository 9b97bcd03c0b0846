/*
 * Keeps one VDMSPlayer per player id and shares it among the PlayerViews showing that content.
 * register reuses a cached player or builds one in createPlayer, whose listener queues preparation
 * and pauses rival players. unregister unbinds a view; if no view with a live activity remains, it
 * saves state and posts a delayed release that a later register can cancel. The maps, the prepare
 * queue and the posted runnables all share plain collections. The state cache is obtained once,
 * from the first context passed to getStateCache.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.pal.NoOpLoaderWrapper;
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoaderWrapper;
import com.dratemex.mobile.client.android.player.PlayerConfig;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayerState;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;
import com.dratemex.mobile.client.android.player.ui.widget.PlayerStateCache;
import com.dratemex.mobile.client.android.player.util.MediaItemInteractionUtil;
import com.valsatec.mobile.client.android.behaveg.VDMSPlayerExtent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

public class PlayerRepository {

    /**
     * Shared instance used as the repository; each object created from this class keeps its own
     * maps.
     */
    public static PlayerRepository INSTANCE = new PlayerRepository();

    /**
     * Inject custom config for newly created VDMSPlayer instances or perform any cleanup operations
     * if needed.
     */
    public interface PlayerConfigFactory {
        /**
         * The configuration of a VDMSPlayer with init params
         */
        @AnyThread
        void onConfigurePlayer(VDMSPlayer player, PlayerView playerView);

        /**
         * The release lifecycle method for player prior to destroying. Here the clients will get a
         * chance to perform any additional cleanup.
         */
        @AnyThread
        void onPlayerRelease(@NonNull VDMSPlayer player);
    }

    /**
     * Runs the prepare runnable and the delayed release runnables on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Live players keyed by player id. register and recreatePlayer add entries; the delayed
     * release and destroyPlayerById remove them.
     */
    public final HashMap<String, VDMSPlayer> players = new HashMap<>();
    /**
     * Views for each player id, held in weak lists. prepareRunnable treats the last entry as the
     * newest view.
     */
    public final HashMap<String, WeakCopyOnWriteList<PlayerView>> viewLists = new HashMap<>();
    /**
     * Release runnables posted by unregister, keyed by id. A present entry means a release is
     * still scheduled and can be cancelled.
     */
    public final HashMap<String, SafeRunnable> pendingReleases = new HashMap<>();
    /**
     * The listener each player received in createPlayer, kept so destroyPlayer can detach it.
     */
    public final HashMap<VDMSPlayer, PlaybackEventListener> playerListeners = new HashMap<>();
    /**
     * Ids of players awaiting prepareToPlay. createPlayer adds them; onPrepared, prepareRunnable
     * and destroyPlayer remove them.
     */
    public final ArrayList<String> pendingPrepareIds = new ArrayList<>();
    public PlayerStateCache stateCache;
    public boolean allowConcurrentVideoPlayback = false;
    /**
     * Milliseconds between the last view leaving and the player being released.
     */
    public long releaseDelay = 200;
    @Nullable
    public PlayerConfigFactory playerConfigFactory = null;
    public OkHttpClient okHttpClient = null;
    public PalLoaderWrapper palLoaderWrapper = new NoOpLoaderWrapper();
    public boolean restorePlayerState = true;
    public boolean playerPrepareOverride = false;
    /**
     * Each run prepares at most one player. It takes the newest view of each pending id, keeps
     * those allowed to prepare, sorts them most visible first and calls prepareToPlay on the first
     * whose engine is still initialized. The remaining players are handled when that player's
     * onPrepared or another player's onInitialized reposts this runnable.
     */
    public final SafeRunnable prepareRunnable = new SafeRunnable() {
        @Override
        public synchronized void safeRun() {
            ArrayList<PlayerView> viewsToPrepare = new ArrayList<>();
            for (String playerId : pendingPrepareIds) {
                WeakCopyOnWriteList<PlayerView> viewList = viewLists.get(playerId);
                if (viewList != null && !viewList.isEmpty()) {
                    final int listSize = viewList.size();
                    // The weak entry can return null if the view was collected; that id is then
                    // skipped this run.
                    PlayerView view = viewList.get(listSize - 1).get();
                    // playerPrepareOverride bypasses both the network check and the global
                    // prepare-in-background setting.
                    if (view != null && (playerPrepareOverride ||
                            (view.getCanVideoPlayBasedOnCurrentNetwork() &&
                                    PlayerConfig.DEFAULT.getPlayerPrepareInBackground()))) {
                        viewsToPrepare.add(view);
                    }
                }
            }
            // Sorts by descending visible fraction. For example, views at 0.8, 0.3 and 1.0 are
            // tried in the order 1.0, 0.8, 0.3.
            Collections.sort(viewsToPrepare, new ViewPercentComparator());
            for (PlayerView view : viewsToPrepare) {
                VDMSPlayer vdmsPlayer = view.getPlayer();
                if (vdmsPlayer != null && vdmsPlayer.getEngineState().inInitializedState()) {
                    final VDMSPlayerStateSnapshot cachedState =
                            stateCache.get(vdmsPlayer.getPlayerId());
                    // Resumes from the cached window and position when restoring is enabled;
                    // otherwise starts from position 0.
                    if (cachedState != null && restorePlayerState) {
                        VDMSPlayerState playerState = cachedState.getVDMSPlayerState();
                        vdmsPlayer.prepareToPlay(playerState.getWindowIndex(), playerState.getPosition());
                    } else {
                        vdmsPlayer.prepareToPlay(0L);
                    }
                    pendingPrepareIds.remove(vdmsPlayer.getPlayerId());
                    // Returning here limits each run to a single prepare call; the loop over
                    // pendingPrepareIds has already finished, so removing from the list is not
                    // done mid-iteration.
                    return;
                }
            }
        }

    };

    public void addMediaSources(@NonNull final List<MediaItem> mediaItems,
                                @NonNull final PlayerView playerView,
                                @NonNull List<MediaItem> mediaItemList,
                                @NonNull List mediaSourcesProviders) {
        getStateCache(playerView.getContext()).addMediaSources(mediaItems, playerView, mediaItemList, mediaSourcesProviders);
    }

    public boolean isConcurrentVideoPlaybackAllowed() {
        return allowConcurrentVideoPlayback;
    }

    public void setAllowConcurrentVideoPlayback(boolean allowConcurrentVideoPlayback) {
        this.allowConcurrentVideoPlayback = allowConcurrentVideoPlayback;
    }

    public void setReleaseDelay(long releaseDelay) {
        this.releaseDelay = releaseDelay;
    }

    /**
     * True when the state cache already maps this view and media list to a non-empty player id.
     */
    public boolean hasLoaded(@NonNull PlayerView view, @NonNull List<MediaItem> mediaItems) {
        return !TextUtils.isEmpty(getStateCache(view.getContext()).getPlayerId(view, mediaItems));
    }

    public @Nullable
    VDMSPlayer getPlayerById(String playerId) {
        return players.get(playerId);
    }

    /**
     * Chooses what the view preloads. It looks up a cached state by id or, without an id, by view
     * and media list, and uses that state's current item. If no state is found it uses the first
     * media item, or null when the list is empty.
     */
    public void preload(@NonNull final PlayerView view, @Nullable String playerId, @NonNull List<MediaItem> mediaItems) {
        VDMSPlayerStateSnapshot state = null;
        if (!TextUtils.isEmpty(playerId)) {
            state = getStateCache(view.getContext()).get(playerId);
        } else {
            state = getStateCache(view.getContext()).get(view, mediaItems);
        }
        if (state != null) {
            view.preload(state.getCurrentMediaItem());
        } else if (!mediaItems.isEmpty()) {
            view.preload(mediaItems.get(0));
        } else {
            view.preload(null);
        }
    }

    public void cache(@NonNull final PlayerView view, @NonNull final List<MediaItem> mediaItems, @NonNull List mediaSourcesProviders) {
        getStateCache(view.getContext()).cache(view, mediaItems, mediaSourcesProviders);
    }

    /**
     * Register a new view to be bound or to take over a binding to a player whose id matches
     * the input playerId (if provided), or is heuristically guessed using the given media items.
     */
    public void register(@NonNull PlayerView view, @Nullable String playerId,
                         @Nullable List<MediaItem> mediaItems) {
        // Resolved once from this view's context and reused for the whole call.
        @NonNull PlayerStateCache stateCache = getStateCache(view.getContext());

        // Without an explicit id, one is looked up from the view and media items; the result may
        // still be null or empty.
        if (TextUtils.isEmpty(playerId)) {
            // MediaItems may be null here
            playerId = stateCache.getPlayerId(view, mediaItems);
        }

        // if there is a pending release, cancel it now
        if (pendingReleases.containsKey(playerId)) {
            // Removing the map entry alone would make the runnable a no-op, since it exits when
            // its entry is gone; removeCallbacks also keeps it from running at all.
            SafeRunnable pendingRelease = pendingReleases.remove(playerId);
            handler.removeCallbacks(pendingRelease);
        }

        // If we already have a player, reuse it
        VDMSPlayer player = null;
        // Reuse path, taken only when a player already exists for the id. Every exit from this
        // branch returns, so no new player is created here.
        if (playerId != null && players.containsKey(playerId)) {
            // add view to list
            if (players.containsKey(playerId)) {
                if (!viewLists.containsKey(playerId)) {
                    viewLists.put(playerId, new WeakCopyOnWriteList<PlayerView>());
                }
                WeakCopyOnWriteList<PlayerView> views = viewLists.get(playerId);
                player = players
                        .get(playerId);
                boolean isCurrentlyInPip = false;
                // unbind the player from views that are not in picture-in-picture
                for (PlayerView v : views.iteratorStrong()) {
                    // Views bound to this player, or every listed view once the player has
                    // completed, are unbound unless they are in picture-in-picture. After the loop
                    // the flag holds the value of the last view visited, and that value decides
                    // below whether the new view is bound.
                    isCurrentlyInPip = v.isCurrentlyInPip();
                    if ((v.getPlayer() == player
                            || player.getEngineState().inCompleteState())
                            && !isCurrentlyInPip) {
                        v.bind(null);
                    }
                }

                // When the flag is set, the method returns without binding or listing the new
                // view, so the player stays with the view already showing it.
                if (!isCurrentlyInPip) {
                    if (playerConfigFactory != null) {
                        // The config factory is called again on every rebind, not only when the
                        // player is first created.
                        playerConfigFactory.onConfigurePlayer(player, view);
                    }
                    view.bind(player);
                    views.addStrong(view);
                    return;
                }
            }
            return;
        }

        // If there are no media items to play, just exit
        if (mediaItems == null) {
            // With no cached player and null media items nothing can be built, so the view is left
            // unbound.
            return;
        }

        // create the player; restore instance state if needed
        VDMSPlayerStateSnapshot state = null;
        if (playerId != null) {
            // A saved snapshot for a known id lets createPlayer restore items and position instead
            // of setting a fresh source.
            state = stateCache.get(playerId);
        }
        // The new player's id is then stored against this view and media list, so a later register
        // for the same content finds and reuses it.
        player = createPlayer(view, mediaItems, state);

        // cache player state
        stateCache.storePlayerId(view, mediaItems, player.getPlayerId());

        // add view to list
        if (!viewLists.containsKey(player.getPlayerId())) {
            viewLists.put(player.getPlayerId(), new WeakCopyOnWriteList<PlayerView>());
        }

        // cache player instance
        players.put(player.getPlayerId(), player);
        WeakCopyOnWriteList<PlayerView> views = viewLists.get(player.getPlayerId());
        // The view is listed before it is bound, so it already counts as attached when bind runs.
        views.addStrong(view);

        // bind player to view
        view.bind(player);
    }

    /**
     * Detaches one view. If another view for the id still has a live activity, the player is
     * rebound to it. Otherwise the player's state is saved and a delayed release is posted.
     */
    public void unregister(@NonNull final PlayerView view, @Nullable String playerId) {
        // unbind player from view
        view.bind(null);

        // remove player<->view association
        WeakCopyOnWriteList<PlayerView> views = viewLists.get(playerId);
        if (views != null) {
            // skip this view when searching for another active view
            views.removeStrong(view);

            // look for another view whose activity is still alive
            PlayerView active = null;
            // Views whose activity is destroyed are pruned. active ends up as the last surviving
            // view in iteration order. A view whose context yields no activity counts as alive.
            for (PlayerView v : views.iteratorStrong()) {
                Activity activity = ActivityUtil.scanForActivity(v.getContext());
                boolean isActivityDestroyed = activity != null && activity.isDestroyed();
                if (isActivityDestroyed) {
                    views.removeStrong(v);
                } else {
                    active = v;
                }
            }
            VDMSPlayer player = players
                    .get(playerId);

            // when there are no active (ie. visible views), it's safe to release
            if (active == null) {
                // A completed player's state is not saved at this point.
                if (player != null && !player.getEngineState().inCompleteState()) {
                    // save the state
                    getStateCache(view.getContext()).save(playerId, player.getPlayerState());
                }

                // we should release the player if it's not being reused
                // release after a brief period using a runnable so we can cleanly handle incomplete
                // orientation changes.
                SafeRunnable removePlayerRunnable = new SafeRunnable() {
                    // Runs on the main looper after releaseDelay. It exits at once if register
                    // already removed its map entry. If a view was registered in the meantime, it
                    // puts the list back and keeps the player. Otherwise it removes and destroys
                    // the player, saving its state unless playback had completed, in which case
                    // the cached state is dropped.
                    @Override
                    public void safeRun() {
                        // if the runnable was already handled (removed), we have nothing to do
                        if (pendingReleases.remove(playerId) == null) {
                            return;
                        }

                        WeakCopyOnWriteList<PlayerView> views = viewLists.remove(playerId);
                        boolean isEmpty = false;
                        if (views != null) {
                            isEmpty = true;
                            // The loop only detects whether any strongly reachable view remains;
                            // its body does nothing else.
                            for (PlayerView v : views.iteratorStrong()) {
                                isEmpty = false;
                            }
                        }
                        if (!isEmpty) {
                            // restore the views
                            viewLists.put(playerId, views);
                            return;
                        }
                        // no more views attached to player, must release it
                        VDMSPlayer player = players
                                .remove(playerId);
                        // No player is left for the id, so only the cached state is dropped.
                        if (player == null) {
                            getStateCache(view.getContext()).remove(playerId);
                        } else if (player.getEngineState().inCompleteState()) {
                            getStateCache(view.getContext()).remove(playerId);
                            destroyPlayer(player);
                        } else {
                            VDMSPlayerStateSnapshot state = player.getPlayerState();
                            getStateCache(view.getContext()).save(playerId, state);
                            destroyPlayer(player);
                        }
                    }
                };

                // If unregister runs again for the same id before release, the map holds the newer
                // runnable. Whichever posted runnable runs first takes the entry and performs the
                // release, and the other finds nothing and returns.
                pendingReleases.put(playerId, removePlayerRunnable);
                handler.postDelayed(removePlayerRunnable, releaseDelay);
            } else {
                // bind the active player to the active view if needed
                if (active.getPlayer() != player) {
                    // Rebinds only when the surviving view is not already showing this player.
                    active.bind(player);
                }
            }
        }
    }

    public void setPlayerPrepareOverride(boolean playerPrepareOverride) {
        this.playerPrepareOverride = playerPrepareOverride;
    }

    public boolean getPlayerPrepareOverride() {
        return this.playerPrepareOverride;
    }

    /**
     * Annotated for API 24 and above. Walks the views of each live player id and stops at the
     * first one in picture-in-picture.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final boolean isAnyPlayerInPip() {
        for (String key : players.keySet()) {
            WeakCopyOnWriteList<PlayerView> views = viewLists.get(key);
            if (views != null) {
                for (final PlayerView v : views.iteratorStrong()) {
                    if (v.isCurrentlyInPip()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Detaches the repository's listener, drops any pending prepare and lets the config factory
     * clean up. Errors in those steps are logged, and release() runs in finally regardless. The
     * player stays in players; callers remove it.
     */
    public final void destroyPlayer(@NonNull VDMSPlayer player) {
        try {
            if (playerListeners.containsKey(player)) {
                player.removePlaybackEventListener(playerListeners.remove(player));
            }
            // Remove pending preparations for player that is going to be destroyed
            pendingPrepareIds.remove(player.getPlayerId());
            if (playerConfigFactory != null) {
                playerConfigFactory.onPlayerRelease(player);
            }
        } catch (Exception e) {
            TinyLoggerBase.Companion.logE("PlayerRepository", "Error while destroying player :" + player +
                    " Error: " + e.getMessage());
        } finally {
            player.release();
        }
    }

    /**
     * If another player is playing and any view is in picture-in-picture, this player is paused
     * instead, so the picture-in-picture playback continues. Otherwise every other player is
     * paused. This player is then started only if it is not already playing.
     */
    public void enforceOnlyPlayerPlaying(final VDMSPlayer currentPlaying) {
        if (isAnyoneElsePlaying(currentPlaying)) {
            if (isAnyPlayerInPip()) {
                currentPlaying.pause();
                return;
            }
            // pause anyone else playing before we start playing
            for (VDMSPlayer p : players.values()) {
                if (p != currentPlaying) {
                    p.pause();
                }
            }
        }
        if (!currentPlaying.getEngineState().inPlayingState()) {
            currentPlaying.play();
        }
    }

    /**
     * True if any live player's current item is marked as a pause override by
     * MediaItemInteractionUtil.
     */
    public boolean isAnyPlayerPauseWithOverride() {
        for (VDMSPlayer player : players.values()) {
            if (player != null) {
                MediaItem currentMediaItem = player.getCurrentMediaItem();
                if (currentMediaItem != null && MediaItemInteractionUtil.isPauseOverride(currentMediaItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares by identity, so only the exact instance passed in is excluded.
     */
    public boolean isAnyoneElsePlaying(final VDMSPlayer currentPlaying) {
        for (VDMSPlayer p : players.values()) {
            if (p != currentPlaying && p.getEngineState().inPlayingState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a player from the application context, the shared HTTP client and a new manager from
     * palLoaderWrapper. It attaches a listener, loads either the media items or a saved snapshot,
     * and queues the id for preparation. The player is not added to players; callers do that.
     */
    @NonNull
    public final VDMSPlayer createPlayer(@NonNull PlayerView view, List<MediaItem> mediaItems,
                                    @Nullable VDMSPlayerStateSnapshot state) {
        VDMSPlayer player;
        player = VDMSPlayerFactory.newVDMSPlayer(view.getContext().getApplicationContext(), okHttpClient,
                palLoaderWrapper.createManagerWrapper());
        if (playerConfigFactory != null) {
            playerConfigFactory.onConfigurePlayer(player, view);
        }
        if (!playerListeners.containsKey(player)) {
            // onInitialized and onPrepared remove and then repost prepareRunnable, so several
            // events in quick succession leave only one pending run.
            PlaybackEventListener bindingToAutoPlayBehaveg = new PlaybackEventListener.Base() {
                @Override
                public void onInitialized() {
                    super.onInitialized();
                    handler.removeCallbacks(prepareRunnable);
                    handler.post(prepareRunnable);
                }

                @Override
                public void onPlaying() {
                    super.onPlaying();
                    // With concurrent playback off, this player starting to play pauses the
                    // others.
                    if (!allowConcurrentVideoPlayback) {
                        enforceOnlyPlayerPlaying(player);
                    }
                }

                @Override
                public void onPrepared() {
                    super.onPrepared();
                    // A prepared player leaves the queue, and the runnable reruns to start the
                    // next pending player.
                    pendingPrepareIds.remove(player.getPlayerId());
                    handler.removeCallbacks(prepareRunnable);
                    handler.post(prepareRunnable);
                }
            };
            playerListeners.put(player, bindingToAutoPlayBehaveg);
            player.addPlaybackEventListener(bindingToAutoPlayBehaveg);
        }

        // prepare the player
        if (state == null || !restorePlayerState) {
            // A snapshot is used only when restoring is enabled; otherwise playback starts fresh
            // from the given media items.
            player.setSource(mediaItems);
        } else {
            player.restorePlayerState(state);
        }

        // add to pending prepare list so the prepare runnable picks it up later
        pendingPrepareIds.add(player.getPlayerId());

        // Attach behaveg tracking to the player
        new VDMSPlayerExtent(player);

        return player;
    }

    /**
     * Replaces a view's player with a new one rebuilt from the old player's snapshot. The new
     * player is stored under the old player's id, so later lookups by that id return the new
     * player.
     */
    public void recreatePlayer(@NonNull PlayerView view) {
        final VDMSPlayer oldPlayer = view.getPlayer();
        if (oldPlayer == null) {
            return;
        }
        view.bind(null);
        // The snapshot must be taken before destroyPlayer releases the old player.
        final VDMSPlayerStateSnapshot snapshot = oldPlayer.getPlayerState();
        destroyPlayer(oldPlayer);

        VDMSPlayer newPlayer = createPlayer(view, snapshot.getMediaItems(), snapshot);
        players.put(oldPlayer.getPlayerId(), newPlayer);
        view.bind(newPlayer);
    }

    public void setRestorePlayerState(boolean preservePlayerState) {
        this.restorePlayerState = preservePlayerState;
    }

    public void setPlayerConfigFactory(@Nullable PlayerConfigFactory configFactory) {
        playerConfigFactory = configFactory;
    }

    public void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public void setPalLoaderWrapper(PalLoaderWrapper palLoaderWrapper) {
        this.palLoaderWrapper = palLoaderWrapper;
    }

    /**
     * Removes and releases the player immediately. Its viewLists entry, any pending release and
     * its cached state are left untouched.
     */
    public void destroyPlayerById(final String playerId) {
        final VDMSPlayer player = players.remove(playerId);
        if(player != null) {
            destroyPlayer(player);
        }
    }

    /**
     * Set on the first call and reused afterwards; later contexts are ignored.
     */
    public final PlayerStateCache getStateCache(Context context) {
        if (stateCache == null) {
            stateCache = PlayerStateCache.get(context);
        }
        return stateCache;
    }

    /**
     * Swapping the arguments to Float.compare orders views by descending visible fraction.
     */
    public final class ViewPercentComparator implements Comparator<PlayerView> {
        public final int compare(PlayerView playerView1, PlayerView playerView2) {
            return Float.compare(playerView2.getViewPercentVisible(),
                    playerView1.getViewPercentVisible());
        }
    }
}
