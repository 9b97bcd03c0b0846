/*
 * Keeps player state snapshots in an LRU cache keyed by snapshot id, and maps the ordered list of
 * media item identifiers a player view shows to that id. The view's cache policy picks where that
 * mapping lives: one global map, or one map per activity reached through a random id given to each
 * activity. Registered as an activity lifecycle callback, it writes the activity id into saved
 * instance state and restores it on recreation, so a recreated activity finds its map. When a
 * finishing activity is destroyed, its map is dropped. getPlayerId resolves a view and media list
 * to an id, and cache, save and get move snapshots in and out.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.behaviors.BaseActivityLifecycleCallbacks;
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

@InternalApi
public class PlayerStateCache extends BaseActivityLifecycleCallbacks {

    private static final String TAG = "PlayerStateCache";
    /**
     * Shared instance, created on the first call to get(Context).
     */
    public static PlayerStateCache instance;

    /**
     * Keys are identifier lists, and lists compare by elements in order, so [a, b] and [b, a] are
     * different keys.
     */
    public final HashMap<List<Object>, String> playerIds;
    /**
     * Activity id to that activity's identifier-list map; entries outlive the Activity objects so
     * they survive recreation.
     */
    public final HashMap<String, Map<List<Object>, String>> activityPlayerIds;
    /**
     * Weak keys let an Activity be collected once nothing else holds it, and its entry then goes
     * away.
     */
    public final WeakHashMap<Activity, String> activityIds;

    /**
     * Holds at most 50 snapshots until resizeCache changes that, evicting the least recently used
     * beyond the limit.
     */
    public final LruCache<String, VDMSPlayerStateSnapshot> snapshots;

    public PlayerStateCache(Application application) {
        playerIds = new HashMap<>();
        activityPlayerIds = new HashMap<>();
        activityIds = new WeakHashMap<>();
        snapshots = new LruCache<>(50);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the application context must
     * be an Application for the cast and registration.
     */
    public static synchronized PlayerStateCache get(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new PlayerStateCache((Application) appContext);
        }
        return instance;
    }

    /**
     * LruCache.resize trims entries past the new limit and rejects a size of zero or less.
     */
    public void resizeCache(int numberOfPlayers) {
        snapshots.resize(numberOfPlayers);
    }

    public VDMSPlayerStateSnapshot remove(String id) {
        return snapshots.remove(id);
    }

    @Nullable
    public VDMSPlayerStateSnapshot get(PlayerView playerView, List<MediaItem> map) {
        String id = getPlayerId(playerView, map);
        if (id != null) {
            return get(id);
        }
        return null;
    }

    /**
     * Per-activity maps are emptied but kept, along with the activity ids, so registered
     * activities still find a map afterwards.
     */
    public void resetCache() {
        snapshots.evictAll();
        playerIds.clear();
        Collection<Map<List<Object>, String>> values = activityPlayerIds.values();

        for (Map<List<Object>, String> value : values) {
            value.clear();
        }
    }

    @Nullable
    public VDMSPlayerStateSnapshot get(String id) {
        return snapshots.get(id);
    }

    public void save(String id, VDMSPlayerStateSnapshot stateSnapshot) {
        snapshots.put(id, stateSnapshot);
    }

    /**
     * A null list gives an empty list, and each item adds its identifier in list order.
     */
    public static ArrayList<Object> getMediaItemIdentifiers(List<MediaItem> asset) {
        ArrayList<Object> identifiers = new ArrayList<>();
        if (asset != null) {
            for (MediaItem mediaItem : asset) {
                identifiers.add(mediaItem.getMediaItemIdentifier());
            }
        }
        return identifiers;
    }

    /**
     * Creates a snapshot only when none is mapped for map and newMedia is non-empty; the snapshot
     * holds newMedia but is keyed by the identifiers of map.
     */
    public void cache(PlayerView playerView, List<MediaItem> map, List<MediaItem> newMedia) {
        String existingPlayerId = getPlayerId(playerView, map);
        if (existingPlayerId == null && !newMedia.isEmpty()) {
            VDMSPlayerStateSnapshot snapshot = new VDMSPlayerStateSnapshot(newMedia);
            existingPlayerId = snapshot.getId();
            storePlayerId(playerView, map, existingPlayerId);
            save(existingPlayerId, snapshot);
        }
    }

    /**
     * Policy values other than 1 and 2 store nothing, and any exception is caught without logging.
     */
    public void storePlayerId(PlayerView playerView, List<MediaItem> map, String id) {
        // policy 1: one global cache, policy 2: one cache per activity
        int policy = playerView.getCachePolicy();
        playerView.toString();
        Objects.toString(map);

        try {
            if (policy == 1) {
                playerIds.put(getMediaItemIdentifiers(map), id);
            } else if (policy == 2) {
                // If no activity is found from the view's context, nothing is stored.
                Activity activity = ActivityUtil.scanForActivity(playerView.getContext());
                if (activity != null) {
                    registerActivity(activity);
                    String activityId = activityIds.get(activity);
                    Map<List<Object>, String> ids = activityPlayerIds.get(activityId);
                    ids.put(getMediaItemIdentifiers(map), id);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Repeat calls do nothing; the first gives the activity a random id and an empty map, so the
     * map lookup that follows in callers finds a map.
     */
    public final void registerActivity(Activity activity) {
        if (!activityIds.containsKey(activity)) {
            String activityId = UUID.randomUUID().toString();
            activityIds.put(activity, activityId);
            Map<List<Object>, String> ids = new HashMap<>();
            activityPlayerIds.put(activityId, ids);
        }
    }

    /**
     * Lookup mirrors storePlayerId, including registering the activity as a side effect; a failure
     * is logged and yields null.
     */
    public String getPlayerId(PlayerView playerView, List<MediaItem> map) {
        int policy = playerView.getCachePolicy();
        playerView.toString();
        Objects.toString(map);
        try {
            if (policy == 1) {
                return playerIds.get(getMediaItemIdentifiers(map));
            } else if (policy == 2) {
                Activity activity = ActivityUtil.scanForActivity(playerView.getContext());
                if (activity != null) {
                    registerActivity(activity);
                    String activityId = activityIds.get(activity);
                    Map<List<Object>, String> ids = activityPlayerIds.get(activityId);
                    return ids.get(getMediaItemIdentifiers(map));
                }
            }
        } catch (Exception e) {
            TinyLoggerBase.Companion.logE(TAG, "failed to get playerId ", e);
        }
        return null;
    }

    // the activity id is kept in the saved instance state so that it survives the activity being recreated
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("VIDEO_STATE_CACHE_ID")) {
            String activityId = savedInstanceState.getString("VIDEO_STATE_CACHE_ID");
            activityIds.put(activity, activityId);
            // An existing map is kept when the process survived, otherwise the restored id starts
            // with an empty map.
            if (!activityPlayerIds.containsKey(activityId)) {
                activityPlayerIds.put(activityId, new HashMap<List<Object>, String>());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Only a finishing activity loses its map; one destroyed for recreation keeps it for the
        // new instance that restores the id.
        if (activity.isFinishing() && activityIds.containsKey(activity)) {
            String activityId = activityIds.get(activity);
            activityPlayerIds.remove(activityId);
        }
        activityIds.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        super.onActivitySaveInstanceState(activity, outState);
        // Unregistered activities write nothing, so their recreation gets no restored id.
        if (activityIds.containsKey(activity)) {
            outState.putString("VIDEO_STATE_CACHE_ID", activityIds.get(activity));
        }
    }

    public void addMediaSources(@NonNull List<MediaItem> previousMediaSources,
                                @NonNull PlayerView playerView,
                                @NonNull List<MediaItem> mediaSourcesIncludingInitialSource,
                                @NonNull List<MediaItem> amendedMediaSources) {

        // Returns early unless every list is non-empty and a snapshot id is already mapped for the
        // current sources.
        if (previousMediaSources == null || previousMediaSources .isEmpty() || mediaSourcesIncludingInitialSource == null || mediaSourcesIncludingInitialSource.isEmpty() ||  playerView == null || amendedMediaSources == null || amendedMediaSources.isEmpty()) {
            return;
        }

        String oldSnapshotId = getPlayerId(playerView, mediaSourcesIncludingInitialSource);

        if (oldSnapshotId == null) {
            return;
        }

        // Example: current [A], previous [P], amended [B] give a new snapshot holding [B, P].
        List<MediaItem> newSources = new ArrayList<>(amendedMediaSources);
        newSources.addAll(previousMediaSources);

        int policy = playerView.getCachePolicy();
        playerView.toString();
        Objects.toString(mediaSourcesIncludingInitialSource);

        try {
            if (policy == 1) {
                playerIds.remove(getMediaItemIdentifiers(mediaSourcesIncludingInitialSource));
            } else if (policy == 2) {
                Activity activity = ActivityUtil.scanForActivity(playerView.getContext());
                if (activity != null) {
                    registerActivity(activity);

                    String activityId = activityIds.get(activity);
                    Map<List<Object>, String> ids = activityPlayerIds.get(activityId);
                    ids.remove(getMediaItemIdentifiers(mediaSourcesIncludingInitialSource));
                }
            }
        } catch (Exception e) {
            TinyLoggerBase.Companion.logE(TAG, "failed to remove playerId ", e);
        }


        // With the same example the new key is the identifiers of [A, P], replacing the old key
        // [A] removed above.
        List<MediaItem> updatedSources = new ArrayList<>(mediaSourcesIncludingInitialSource);
        updatedSources.addAll(previousMediaSources);

        VDMSPlayerStateSnapshot snapshot = new VDMSPlayerStateSnapshot(newSources);
        String newSnapshotId = snapshot.getId();
        storePlayerId(playerView, updatedSources, newSnapshotId);

        // The key removed is oldSnapshotId, the snapshot stored for the current sources.
        snapshots.remove(oldSnapshotId);
        // The old snapshot is dropped and the new one stored under its fresh id, which the new key
        // now points to.
        save(newSnapshotId, snapshot);
    }

}
