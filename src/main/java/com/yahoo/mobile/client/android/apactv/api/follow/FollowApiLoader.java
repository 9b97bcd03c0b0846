/*
 * Coordinates follow-related network calls for the signed-in user and mirrors their results into
 * the local follow-item table. Each request method builds a task, runs it on a shared thread pool,
 * and records it in a map keyed by entity id, so a later call for the same id can cancel or reuse
 * it. The task's callback removes that map entry and then upserts a FollowItemEntity. It inserts a
 * new row when getFollowItemId finds nothing, and otherwise updates the existing row. Obtain the
 * object through getInstance, which also initialises JsonHttpClient on first use. Follow and
 * unfollow share one map, so either one cancels a pending request of the other kind.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.db.TvMemoryCacheDatabase;
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemDao;
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemEntity;
import com.yahoo.mobile.client.android.apactv.model.follow.SubscribableItem;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FollowApiLoader {

    private static final String TAG = "FollowApiLoader";
    /**
     * Entity type strings; requestFollow sends whatever type it receives under the type query
     * parameter.
     */
    public static final String TYPE_CHANNEL = "tv-channel";
    public static final String TYPE_CAP_TERM = "cap-term";
    public static final String TYPE_UCARD_AUTHOR = "ucard-author";
    public static final String TYPE_CONTENT_PROVIDER = "content-provider";
    /**
     * Thread count of the shared executor, which runs every task started here unless requestFollow
     * is given its own executor.
     */
    private static final int POOL_SIZE = 5;
    /**
     * Lazily created singleton; see getInstance.
     */
    private static FollowApiLoader instance = null;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private Context context;
    /**
     * In-flight state-and-count queries keyed by entity id; at most one is tracked per id, and a
     * newer call cancels the older.
     */
    private Map<String, FollowProcessor<?>> followStateAndCountMap;
    /**
     * In-flight follower-count fetches keyed by entity id, managed the same way.
     */
    private Map<String, ApiProcessTask<?, ?>> followCountMap;
    /**
     * Pending follow or unfollow requests keyed by entity id; both kinds share this map, so they
     * replace each other.
     */
    private Map<String, FollowProcessor<?>> followRequestMap;
    /**
     * Pending notification-frequency updates keyed by entity id.
     */
    private Map<String, SubscribeProcessor> subscribeRequestMap;
    private AccountHelper accountHelper;
    private TvMemoryCacheDatabase database;
    /**
     * DAO for the follow-item table that every callback upserts into.
     */
    private FollowItemDao followItemModel;

    /**
     * Constant for query param "ids"
     */
    static final String PARAM_IDS = "ids";

    /**
     * Constant for query param "type"
     */
    static final String PARAM_TYPE = "type";

    /**
     * Constant for query param "cap_term"
     */
    static final String PARAM_CAP_TERM = "cap_term";

    /**
     * Constant for query param "notification_frequency"
     */
    static final String PARAM_NOTIFICATION_FREQUENCY = "notification_frequency";

    /**
     * Fixed pool of POOL_SIZE threads, static so it is shared by the singleton and by every
     * fetcher started here.
     */
    private static Executor executor = Executors.newFixedThreadPool(POOL_SIZE);

    /**
     * Source-only marker annotation with no members; the compiler discards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Listener for follow and unfollow outcomes; each method receives the guid and id that were
     * passed to the request.
     */
    public interface Callbacks {
        void onFollowed(String guid, String id);
        void onUnFollowed(String guid, String id);
        void onError(String guid, String id);
    }

    /**
     * Private so the single instance comes only from getInstance; creates the four empty request
     * maps and opens the database through the application context.
     */
    private FollowApiLoader(Context context) {
        this.context = context.getApplicationContext();
        followStateAndCountMap = new HashMap<>();
        followCountMap = new HashMap<>();
        followRequestMap = new HashMap<>();
        subscribeRequestMap = new HashMap<>();
        accountHelper = AccountHelper.getInstance();
        database = TvMemoryCacheDatabase.getDatabase(this.context);
        followItemModel = database.followItemModel();
    }

    /**
     * Returns the shared loader, creating it on the first call and initialising JsonHttpClient
     * only at that time; later calls ignore their context argument.
     */
    public static FollowApiLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FollowApiLoader(context);
            JsonHttpClient.init(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Queries whether the user follows id and how many followers it has, then stores both, along
     * with the notification frequency, in the follow-item table. Does nothing when logged out, and
     * logs and returns when guid or id is null despite the annotations. Results reach callers only
     * through the table, not through a callback.
     */
    public void getFollowStateAndCount(@NonNull final String guid, @NonNull final String id) {

        if (guid == null || id == null) {
            Log.e(TAG, "guid or id is null!");
            return;
        }

        if (!accountHelper.isUserLoggedIn()) {
            return;
        }

        // Cancel any earlier query for the same id so only the newest is tracked; cancel(false)
        // does not interrupt a task that is already running.
        FollowProcessor<?> task = followStateAndCountMap.get(id);
        if (task != null) {
            task.cancel(false);
        }

        // Request parameters start from the account's cookies, with the entity id added under ids.
        Map<String, String> params = accountHelper.getCookies();
        params.put(PARAM_IDS, id);

        task = new QueryFollowStateAndCountProcessor(params, new RequestCallback<FollowItem>() {
            @Override
            public void onGet(List<FollowItem> result) {
                // Drop the map entry first so the id can be queried again even when the result is
                // empty.
                followStateAndCountMap.remove(id);

                if (result == null || result.size() == 0) {
                    return;
                }

                // Only the first item is used, since the query sends a single id.
                FollowItem item = result.get(0);

                long currentTime = System.currentTimeMillis();
                String existTableItemId = followItemModel.getFollowItemId(id);
                // Upsert: a missing row gets a full new entity, while an existing row has its
                // state, frequency and count overwritten with the same timestamp.
                if(existTableItemId == null) {
                    FollowItemEntity entity = new FollowItemEntity();
                    entity.guid = guid;
                    entity.id = id;
                    entity.isFollowed = item.isFollowed();
                    entity.notiFrequency = item.getNotiFrequency();
                    entity.count = item.getCount();
                    entity.updateTime = currentTime;

                    followItemModel.insertFollowItem(entity);
                } else {
                    followItemModel.updateStatesAndCount(guid, id, item.isFollowed(), item.getNotiFrequency(), item.getCount(), currentTime);
                }
            }

            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                Log.e(TAG, "getFollowState getError");
                followStateAndCountMap.remove(id);
            }
        });
        task.executeOnExecutor(executor);
        // Stored after starting so that a repeat call for this id can cancel it.
        followStateAndCountMap.put(id, task);
    }

    /**
     * Fetch followed channels of current user
     *
     * @return An {@link AsyncTask} object for this fetch
     */
    public AsyncTask getFollowedChannels(int offset, int count, long lastVisitingTime,
                                         @Nullable RequestCallback<SubscribableItem<Channel>> callback) {
        // Not recorded in any map, so repeated calls run side by side; the caller cancels through
        // the returned task.
        return new FollowedChannelFetcher(offset, count, lastVisitingTime, callback)
                .executeOnExecutor(executor);
    }

    /**
     * Fetch all the followed entities of current user
     *
     * @return An {@link AsyncTask} object for this fetch
     */
    public AsyncTask getFollowedEntities(int offset, int count, long lastVisitingTime,
                                         @Nullable RequestCallback<FollowItem> callback) {
        // Results go only to the callback and are not written to the follow-item table.
        return new FollowedEntityFetcher(offset, count, lastVisitingTime, callback)
                .executeOnExecutor(executor);
    }

    /**
     * Get the total count of the followers of this entity
     *
     * @param id Entity id
     */
    public void getFollowerCount(@NonNull final String id) {

        // Guards against a null id despite @NonNull; there is no login check here, so counts are
        // fetched for signed-out users as well.
        if (id == null) {
            Log.e(TAG, "id is null!");
            return;
        }

        ApiProcessTask<?, ?> task = followCountMap.get(id);
        if (task != null) {
            task.cancel(false);
        }

        task = new FollowCountFetcher(id, new RequestCallback<Integer>() {
            @Override
            public void onGet(List<Integer> result) {
                followCountMap.remove(id);
                if (result == null || result.size() == 0) {
                    return;
                }
                // Upserts just the count: a new row carries only id, count and time, leaving guid
                // and follow state unset, while an existing row has only its count and time
                // changed.
                int count = result.get(0);
                long currentTime = System.currentTimeMillis();

                String existTableItemId = followItemModel.getFollowItemId(id);
                if(existTableItemId == null) {
                    FollowItemEntity entity = new FollowItemEntity();
                    entity.id = id;
                    entity.count = count;
                    entity.updateTime = currentTime;

                    followItemModel.insertFollowItem(entity);
                } else {
                    followItemModel.updateFollowerCount(id, count, currentTime);
                }
            }

            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                Log.e(TAG, "getFollowerCount getError");
                followCountMap.remove(id);
            }
        });
        task.executeOnExecutor(executor);
        followCountMap.put(id, task);
    }

    /**
     * Approach to make a request to follow an entity
     */
    public void requestFollow(@NonNull final String guid, @NonNull final String id, String type,
                              @Nullable final String name, final boolean isSpecialPromote,
                              final Callbacks callback, Executor executor) {

        if (!accountHelper.isUserLoggedIn()) {
            return;
        }

        // A pending unfollow for this id is cancelled. A pending follow is kept and this call does
        // nothing, so the new callback is never registered and never called.
        FollowProcessor<?> task = followRequestMap.get(id);
        // cancel the previous request unless it is already a follow request
        boolean findMatchRequest = false;
        if (task instanceof AddFollowProcessor) {
            findMatchRequest = true;
        } else if (task != null) {
            task.cancel(false);
        }

        if (!findMatchRequest) {

            // The name is sent as cap_term alongside the id and type.
            Map<String, String> params = accountHelper.getCookies();
            params.put(PARAM_IDS, id);
            params.put(PARAM_TYPE, type);
            params.put(PARAM_CAP_TERM, name);

            task = new AddFollowProcessor(params, new RequestCallback<Boolean>() {
                @Override
                public void onGet(List<Boolean> result) {
                    followRequestMap.remove(id);
                    if (result == null || result.size() == 0) {
                        return;
                    }

                    long currentTime = System.currentTimeMillis();
                    // The server's boolean is stored as is, and onFollowed is still called even
                    // when it comes back false.
                    boolean isFollow = result.get(0);
                    // The frequency does not come from the server here: a special promotion stores
                    // ALWAYS and anything else stores SOMETIMES, so isSpecialPromote false gives
                    // SOMETIMES.
                    String frequency = isSpecialPromote ? NotiFrequency.ALWAYS.name() : NotiFrequency.SOMETIMES.name();
                    String existTableItemId = followItemModel.getFollowItemId(id);
                    if (existTableItemId == null) {
                        FollowItemEntity entity = new FollowItemEntity();
                        entity.guid = guid;
                        entity.id = id;
                        entity.isFollowed = isFollow;
                        entity.notiFrequency = frequency;
                        entity.updateTime = currentTime;

                        followItemModel.insertFollowItem(entity);
                    } else {
                        followItemModel.updateFollowState(guid, id, isFollow, frequency, currentTime);
                    }

                    if (callback != null) {
                        callback.onFollowed(guid, id);
                    }
                }

                // On failure the table is left untouched; only the map entry is cleared before
                // onError is called.
                @Override
                public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                    followRequestMap.remove(id);
                    if (callback != null) {
                        callback.onError(guid, id);
                    }
                    Log.e(TAG, "requestFollow getError");
                }
            });
            // A null executor falls back to the shared pool; the class qualifier is needed because
            // the parameter shadows the static field.
            task.executeOnExecutor(executor == null ? FollowApiLoader.executor : executor);
            followRequestMap.put(id, task);
        }
    }

    /**
     * Approach to make a request to un-follow an entity
     */
    public void requestUnFollow(@NonNull final String guid, @NonNull final String id,
                                final Callbacks callback) {

        if (!accountHelper.isUserLoggedIn()) {
            return;
        }

        // Mirror of requestFollow: a pending unfollow for this id makes this call a no-op, while a
        // pending follow is cancelled.
        FollowProcessor<?> task = followRequestMap.get(id);
        boolean findMatchRequest = false;
        if (task instanceof RemoveFollowProcessor) {
            findMatchRequest = true;
        } else if (task != null) {
            task.cancel(false);
        }

        if (!findMatchRequest) {

            Map<String, String> params = accountHelper.getCookies();
            params.put(PARAM_IDS, id);

            task = new RemoveFollowProcessor(params, new RequestCallback<Boolean>() {
                @Override
                public void onGet(List<Boolean> result) {
                    followRequestMap.remove(id);
                    if (result == null || result.size() == 0) {
                        return;
                    }

                    long currentTime = System.currentTimeMillis();
                    boolean isFollow = result.get(0);
                    String existTableItemId = followItemModel.getFollowItemId(id);
                    if (existTableItemId == null) {
                        FollowItemEntity entity = new FollowItemEntity();
                        entity.guid = guid;
                        entity.id = id;
                        entity.isFollowed = isFollow;
                        // An unfollow always stores NEVER as the notification frequency, whatever
                        // it was before.
                        entity.notiFrequency = NotiFrequency.NEVER.name();
                        entity.updateTime = currentTime;

                        followItemModel.insertFollowItem(entity);
                    } else {
                        followItemModel.updateFollowState(guid, id, isFollow, NotiFrequency.NEVER.name(), currentTime);
                    }

                    if (callback != null) {
                        callback.onUnFollowed(guid, id);
                    }
                }

                @Override
                public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                    followRequestMap.remove(id);
                    if (callback != null) {
                        callback.onError(guid, id);
                    }
                    Log.e(TAG, "requestUnFollow getError");
                }
            });
            // Always uses the shared pool, since this method takes no executor parameter.
            task.executeOnExecutor(executor);
            followRequestMap.put(id, task);
        }
    }

    /**
     * Update subscription for a following entity
     */
    public void updateSubscribeState(@NonNull final String guid, @NonNull final String id, final String notiFrequency) {

        if (!accountHelper.isUserLoggedIn()) {
            return;
        }

        // Only the newest frequency change per id is kept; an older pending one is cancelled.
        SubscribeProcessor task = subscribeRequestMap.get(id);
        if (task != null) {
            task.cancel(false);
        }

        Map<String, String> params = accountHelper.getCookies();
        params.put(PARAM_IDS, id);
        params.put(PARAM_NOTIFICATION_FREQUENCY, notiFrequency);

        task = new SubscribeProcessor(params, new RequestCallback<Boolean>() {

            @Override
            public void onGet(List<Boolean> result) {
                subscribeRequestMap.remove(id);

                // The returned list is not inspected, so the requested frequency is written even
                // when the result is null or empty.
                long currentTime = System.currentTimeMillis();
                String existTableItemId = followItemModel.getFollowItemId(id);
                if (existTableItemId == null) {
                    FollowItemEntity entity = new FollowItemEntity();
                    entity.guid = guid;
                    entity.id = id;
                    entity.notiFrequency = notiFrequency;
                    entity.updateTime = currentTime;

                    // A new row gets only guid, id, frequency and time.
                    followItemModel.insertFollowItem(entity);
                } else {
                    followItemModel.updateSubscribeState(guid, id, notiFrequency, currentTime);
                }
            }

            @Override
            public void getError(com.yahoo.mobile.client.android.abu.core.network.Error error) {
                // Failures are silent: there is no log and no callback, and the table is
                // unchanged.
                subscribeRequestMap.remove(id);
            }
        });
        task.executeOnExecutor(executor);
        subscribeRequestMap.put(id, task);
    }
}
