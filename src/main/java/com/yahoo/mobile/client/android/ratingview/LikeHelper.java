/*
 * Reads and writes a user's like on a card through a ratings web service, and keeps the results in
 * a 50-entry LRU cache whose entries expire 60 seconds after creation. Fetch tasks run on a shared
 * three-thread scheduled executor: they query the user's rating and the like count, then store
 * what they read in the cache. sendLikeRequest schedules a write one second ahead, holds one
 * queued entry per target in a concurrent map, and cancels an opposite pending write. When the
 * write runs, it checks the cache, fetches a crumb, POSTs a first rating or PUTs an update, caches
 * the new state and posts the callback to the main thread. Each send also records an optimistic
 * latest request, which syncLatestLikeRequestToCache can copy into the cache.
 */
package com.yahoo.mobile.client.android.ratingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback;
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask;
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils;
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper for sending like requests.
 * Requests are grouped by targetId(YouCard id).
 */
public class LikeHelper {

    /**
     * The host for every request in this class. It is read once, when the class is loaded.
     */
    public static final String LIKE_HOST =
            RatingviewHostProvider.INSTANCE.getRatingHost();

    private static final String TAG = "LikeHelper";

    private static final int APP_ID_YOUCARD = 106;
    private static final int TARGET_TYPE_YOUCARD_LIKE = 2000;

    /**
     * Fetches the crumb required by the POST and PUT requests.
     */
    private static final String API_CRUMB = "/v1/curation/getcrumb";

    /**
     * Param: crumb
     */
    private static final String API_POST_RATING = "/v1/api/midas/ratings?crumb=%s";

    /**
     * Param: 1: ratingId, 2: crumb
     */
    private static final String API_UPDATE_RATING =
            "/v1/api/midas/ratings/%s?applicationId=106&crumb=%s";

    /**
     * Param: targetId
     */
    private static final String API_QUERY_RATING =
            "/v1/api/midas/ratings?applicationId=106&targetType=2000&targetIds=%s";


    /**
     * Param: targetId
     */
    private static final String API_QUERY_COUNT =
            "/v1/api/midas/ratingHistograms?applicationId=106&targetType=2000&targetId=%s";

    /**
     * The body for a first rating holds the target id, the device's local IP address from
     * ConnectivityUtil, and rating1 as 1 for a like or 0 otherwise. It is formatted with Locale.US
     * so the number is written in ASCII digits.
     */
    private static final String POST_JSON_FORMAT =
            "{\"applicationId\":\"106\",\"targetType\":2000,"
                    + "\"targetId\":\"%s\",\"ipAddresses\":[\"%s\"],\"ratingValues\":{\"rating1\":%d}}";

    /**
     * The body for changing an existing rating, with rating1 set to 1 or 0.
     */
    private static final String UPDATE_JSON_FORMAT =
            "{\"ratingValues\":{\"rating1\":%d}}";

    /**
     * A cached state older than this is dropped when getYouCardLikeStateFromCache reads it.
     */
    private static final long LIKE_STATE_CACHE_TTL = 60 * 1000; // Millis

    /**
     * Writes wait this long before running, so an opposite request sent within this window can
     * cancel a write before it starts.
     */
    private static final long LIKE_UPDATE_TASK_DELAY = 1000; // Millis

    /**
     * Keep latest LikeState by TargetId(youCardId)
     */
    private static final LruCache<String, LikeState> LIKE_STATE_CACHE = new LruCache<>(50);


    /**
     * Shared by the fetch tasks and the delayed like writes, with up to three running at once.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(3);

    // The youCardId with tasks in queue(beside RUNNING)
    private static Map<String, QueuedLikeTask> QUEUED_LIKE_TASKS =
            new ConcurrentHashMap<>();


    /**
     * Looks up the user's ratings for many cards in one query, where the map's values are the like
     * counts to report. Ids the service returned a rating for are cached and removed from the map.
     * The remaining ids get a state with no rating id and not liked, and the map is then cleared,
     * so the caller's map is consumed. When no user is logged in, no request is made and the
     * result is an empty map.
     */
    public static class FetchCardStackListLikeState extends CallbackTask<Map<String, LikeState>> {
        Map<String, Integer> CardStackListId;
        Context context;

        FetchCardStackListLikeState(Map<String, Integer> cardStackListId, Context context, Callback<Map<String, LikeState>> callback) {
            super("FetchYouCardListLikeState", callback);
            CardStackListId = cardStackListId;
            this.context = context;
        }

        @Override
        protected Result<Map<String, LikeState>> doInBackground() throws Throwable {

            Map<String, LikeState> LikeStatMapList = new HashMap<>();

            if (AccountHelper.getInstance().isUserLoggedIn()) {
                // The keys are joined with commas into the targetIds parameter. For example, ids a
                // and b give targetIds=a,b.
                String queryUrl = String.format(API_QUERY_RATING, StringUtils.join(CardStackListId.keySet().iterator(), ","));
                JsonHttpClient client = JsonHttpClientFactory.createClient(LIKE_HOST, true);
                JSONObject response = JsonHttpClientUtils.getOrThrowHttpError(client, queryUrl);

                JSONArray ratings = response.getJSONArray("ratings");
                for (int i = 0, size = ratings.length(); i < size; ++i) {
                    JSONObject like = ratings.getJSONObject(i);
                    String targetId = like.getString("targetId");
                    final String ratingId = like.getString("id");
                    JSONObject ratingValues = like.getJSONObject("ratingValues");
                    // Any nonzero rating1 counts as a like.
                    final boolean isLike = ratingValues.getInt("rating1") != 0;
                    int tempInt = 0;
                    // The count comes from the caller's map. An id the service returned but the
                    // map lacks gets 0.
                    Integer tempInteger = CardStackListId.get(targetId);
                    if (tempInteger != null) tempInt = tempInteger;

                    LikeState likeState =
                            new LikeState(targetId, ratingId, isLike, tempInt);
                    LikeStatMapList.put(targetId, likeState);
                    // Removing the handled id leaves only unrated ids for the block below.
                    CardStackListId.remove(targetId);

                    getLikeStateCache().put(targetId, likeState);
                }

                // These ids have no rating from this user, so they are reported as not liked with
                // a null rating id. They are not put in the cache.
                if (CardStackListId.size() > 0) {
                    for (String targetId : CardStackListId.keySet()) {
                        int likeCount = CardStackListId.get(targetId);
                        LikeState likeState =
                                new LikeState(targetId, null, false, likeCount);
                        LikeStatMapList.put(targetId, likeState);
                    }

                    CardStackListId.clear();
                }
            }


            return resultSuccess(LikeStatMapList);
        }
    }

    /**
     * Gives the tasks access to the shared cache where they store fetched and written states.
     */
    static LruCache getLikeStateCache() {
        return LIKE_STATE_CACHE;
    }

    static Map getQueuedLikeTasks() {
        return QUEUED_LIKE_TASKS;
    }

    /**
     * After this, syncLatestLikeRequestToCache does nothing until sendLikeRequest records a new
     * request.
     */
    public static void clearLatestLikeRequest() {
        latestLikeRequest = null;
    }

    /**
     * Runs the batch lookup on the shared executor, and the callback receives the resulting map.
     */
    public static void fetchCardStackListLikeState(@NonNull Map<String, Integer> cardStackListId, @NonNull Context context,
                                                   @NonNull Callback<Map<String, LikeState>> callback) {
        new FetchCardStackListLikeState(cardStackListId, context, callback).executeOnExecutor(EXECUTOR);
    }

    public static void fetchYouCardLikeState(@NonNull String youCardId, Context context, @NonNull Callback<LikeState> callback) {
        new FetchYouCardLikeStateTask(youCardId, context, callback).executeOnExecutor(EXECUTOR);
    }

    /**
     * Returns the optimistic state recorded by the most recent sendLikeRequest. It is null before
     * any request and after clearLatestLikeRequest.
     */
    public static LikeState getLatestLikeRequest() {
        return latestLikeRequest;
    }

    /**
     * Returns the cached state only while it is younger than the TTL, and removes an expired
     * entry. For example, a state stamped at 10,000 ms and read at 75,000 ms is 65,000 ms old,
     * which is over 60,000, so it is evicted and null is returned.
     */
    @Nullable
    public static LikeState getYouCardLikeStateFromCache(@NonNull String youCardId) {
        LruCache<String, LikeState> cache = LIKE_STATE_CACHE;
        LikeState likeState = cache.get(youCardId);
        if (likeState != null) {
            long around = SystemClock.elapsedRealtime() - likeState.timestamp;
            if (around > LIKE_STATE_CACHE_TTL) {
                cache.remove(youCardId);
                likeState = null;
            }
        }
        return likeState;
    }


    /**
     * Reads one card's state. When a user is logged in, it reads the user's rating id and like
     * flag. It then queries the total like count, which it does even when no one is logged in. The
     * combined state is cached and returned. With no rating, the state has a null rating id and is
     * not liked, and with no rating1 histogram the count stays 0.
     */
    private static class FetchYouCardLikeStateTask extends CallbackTask<LikeState> {
        private String youCardId;
        private Context context;

        FetchYouCardLikeStateTask(String youCardId, Context context, Callback<LikeState> callback) {
            super("FetchLikeState", callback);

            this.youCardId = youCardId;
            this.context = context;
        }

        @Override
        protected Result<LikeState> doInBackground() throws Throwable {
            String ratingId = null;
            boolean isLike = false;
            int likeCount = 0;
            boolean login = AccountHelper.getInstance().isUserLoggedIn();

            if (login) {
                String queryUrl = String.format(API_QUERY_RATING, youCardId);
                JsonHttpClient client = JsonHttpClientFactory.createClient(LIKE_HOST, true);
                JSONObject response = client.get(queryUrl);
                JSONArray ratings = response.getJSONArray("ratings");
                // An empty list means this user has not rated the card, so the rating id stays
                // null and the next write will POST.
                if (ratings.length() != 0) {
                    JSONObject like = ratings.getJSONObject(0);
                    ratingId = like.getString("id");
                    JSONObject ratingValues = like.getJSONObject("ratingValues");
                    isLike = ratingValues.getInt("rating1") != 0;
                }
            }
            String countUrl = String.format(API_QUERY_COUNT, youCardId);
            JsonHttpClient client = JsonHttpClientFactory.createClient(LIKE_HOST, true);
            JSONObject response = client.get(countUrl);
            // optJSONObject returns null when rating1 is absent, which leaves the count at 0.
            JSONObject rating = response.optJSONObject("rating1");
            if (rating != null) {
                likeCount = rating.getInt("sum");
            }

            LikeState likeState =
                    new LikeState(youCardId, ratingId, isLike, likeCount);
            getLikeStateCache().put(youCardId, likeState);

            return resultSuccess(likeState);
        }
    }

    /**
     * A pending write for one target, kept in QUEUED_LIKE_TASKS so that a later request can
     * compare its direction and cancel its future.
     */
    private static class QueuedLikeTask {
        boolean isPost;
        boolean isReqLike;
        ScheduledFuture<LikeState> future;

        /**
         * @param isPost POST new ratingId or NOT
         * @param isLike L/DL
         * @param future Task itself
         */
        QueuedLikeTask(final boolean isPost, final boolean isLike,
                       final ScheduledFuture<LikeState> future) {
            this.isPost = isPost;
            this.isReqLike = isLike;
            this.future = future;
        }
    }


    /**
     * The body of a delayed like write. It sends nothing when the cache already shows the wanted
     * state, or when the first rating for a target would be a dislike. In either case it neither
     * calls the callback nor sends a request. On every path it removes its own queue entry.
     */
    private static class LikeTaskCallable implements Callable<LikeState> {

        private Callback<LikeState> callback;
        private boolean isReqLike;
        private LikeState likeState;
        private volatile QueuedLikeTask queuedTask;

        /**
         * @param likeState  Current stat
         * @param isReqLike  Expected stat
         * @param callback Call after operation is finished
         */
        LikeTaskCallable(final LikeState likeState, final boolean isReqLike,
                         final Callback<LikeState> callback) {
            this.likeState = likeState;
            this.isReqLike = isReqLike;
            this.callback = callback;
        }


        @Override
        public LikeState call() {
            // Starts from the state given at send time. A cached rating id, when present, replaces
            // the one here below.
            final String targetId = this.likeState.targetId;
            String ratingId = this.likeState.ratingId;
            int likeCount = this.likeState.count;

            // Detect cached state
            final LikeState likeStateCached = getYouCardLikeStateFromCache(targetId);

            if (likeStateCached != null) {
                ratingId = likeStateCached.ratingId; // Update always use cached ratingId
                // A matching cached state means an earlier write already reached this result, so
                // no request is needed.
                if (likeStateCached.isLike == this.isReqLike) {
                    finishTask("Same result with last state");
                    return null;
                }
            }

            // Without a rating id there is nothing to undo, so a first dislike ends the task
            // without any request.
            if (ratingId == null && !this.isReqLike) {
                finishTask("First post should not dislike");
                return null;
            }

            final JsonHttpClient client = JsonHttpClientFactory.createClient(LIKE_HOST, true);
            Result<LikeState> taskResult;
            LikeState newLikeState = null;

            try {
                // A fresh crumb is fetched for each write. It is URL-encoded in UTF-8 because it
                // goes into the query string.
                String crumb = client.getRaw(API_CRUMB);
                crumb = URLEncoder.encode(crumb, "UTF-8");

                // A null rating id means no rating exists yet, so a POST creates one; otherwise a
                // PUT changes the existing rating.
                JSONObject response = (ratingId == null)
                        ? postLike(client, targetId, crumb, this.isReqLike) // 1st Post
                        : updateLike(client, ratingId, crumb, this.isReqLike); // Not 1st post

                // The returned id becomes the rating id in the cached state and is used by later
                // updates.
                ratingId = response.getString("id");

                // When like -> dislike
                if (this.likeState.isLike && !this.isReqLike) {
                    likeCount = this.likeState.count - 1;

                    // When dislike -> like
                } else if (!this.likeState.isLike && this.isReqLike) {
                    likeCount = this.likeState.count + 1;
                }

                // The count is derived from the state passed at send time, not from the cache. For
                // example, a passed state that is liked with count 5, plus a dislike request,
                // gives 4. A request equal to the passed flag, which can happen when the cache
                // disagreed, keeps 5.
                newLikeState =
                        new LikeState(targetId, ratingId, this.isReqLike, likeCount);
                getLikeStateCache().put(targetId, newLikeState);

                taskResult = Result.createSuccessResult("Like", newLikeState);

            } catch (Throwable throwable) {
                // Any failure, including fetching the crumb or parsing JSON, becomes a failure
                // result carrying the message. It does not propagate, so the callback and
                // finishTask still run.
                throwable.printStackTrace();
                taskResult = Result.createFailureResult("Like", throwable.getMessage());
            }

            if (this.callback != null) {
                final Callback cb = this.callback;
                final Result finalTaskResult = taskResult;
                // call runs on an executor thread, so the callback is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(finalTaskResult);
                    }
                });
            }

            // Until this point the entry stays in the map, so sendLikeRequest still treats this
            // running task as pending.
            finishTask("DONE");
            return newLikeState;
        }


        /**
         * Logs why the task ended and drops its queue entry.
         */
        private void finishTask(String reason) {
            Log.d(TAG, "Finish task [" + this.likeState.targetId + "]:" + this.isReqLike
                    + " - " + reason);
            // Removes the target's entry only while it is still this task, not a newer one
            // queued after this one.
            QUEUED_LIKE_TASKS.remove(this.likeState.targetId, this.queuedTask);
        }


        /**
         * Create like for fresh data (1st post).
         * The ID from response body should be used as ratingId in following request.
         *
         * @param targetId The targetId to relate like count in following GET by targetId
         * @param crumb    Encoded crumb for the request
         * @param isLike   Expected stat
         * @return Result code and ratingId in json body
         * @throws Throwable Any exception during request
         */
        @NonNull
        private JSONObject postLike(final JsonHttpClient client, final String targetId,
                                    final String crumb,
                                    final boolean isLike) throws Throwable {

            // Integer.valueOf turns this into 1 or 0 for the %d field of the body.
            final String count = isLike ? "1" : "0";
            final String body = String.format(Locale.US, POST_JSON_FORMAT,
                    targetId, ConnectivityUtil.getLocalIpAddress(), Integer.valueOf(count));

            Response response = client.postJson(String.format(API_POST_RATING, crumb), body);
            return (response != null ? new JSONObject(response.body().string()) : null);
        }

        /**
         * Update an existing like ratingId.
         *
         * @param ratingId  Will not be null
         * @param isLike   isReqLike
         * @return Result code and ratingId in json body
         */
        @NonNull
        private JSONObject updateLike(final JsonHttpClient client, final String ratingId,
                                      final String crumb, final boolean isLike)
                throws Throwable {
            final String count = isLike ? "1" : "0";
            final String body = String.format(Locale.US, UPDATE_JSON_FORMAT, Integer.valueOf(count));
            final String response = client.putJson(
                    String.format(API_UPDATE_RATING, ratingId, crumb), body);
            // putJson returns the body as text, which is parsed here so that call can read the id.
            return new JSONObject(response);
        }
    }

    /**
     * Records the optimistic state of a request. A like adds one to the passed count, and a
     * dislike subtracts one but never goes below zero, so a count of 0 stays 0. The rating id is
     * the passed one, so it stays null until a state carrying a posted id is passed in.
     */
    private static void setLatestLikeRequest(String targetId, LikeState likeStateCached, boolean isLike) {
        int likeCount;
        String ratingId = likeStateCached.ratingId;
        if (isLike) {
            likeCount = likeStateCached.count + 1;
        } else {
            likeCount = likeStateCached.count < 1 ? 0 : likeStateCached.count - 1;
        }
        latestLikeRequest = new LikeState(targetId, ratingId, isLike, likeCount);
    }


    /**
     * Written by sendLikeRequest for each queued request, and read by getLatestLikeRequest and
     * syncLatestLikeRequestToCache.
     */
    private static LikeState latestLikeRequest;

    /**
     * Send request to target server. This method will queue the tasks,
     * deduplicate and store the result.
     *
     * @param likeState Contains the current state to determine queue or bypass
     * @param isReqLike  Expected stat
     * @param callback  (nullable) Watcher for task result
     */
    public static void sendLikeRequest(@NonNull LikeState likeState,
                                       boolean isReqLike,
                                       final @Nullable Callback<LikeState> callback) {
        final String targetId = likeState.targetId;
        // A null rating id means no rating exists yet. The flag is stored with the queued task.
        final boolean isPost = (likeState.ratingId == null);

        // Merge same requests by targetId
        QueuedLikeTask queuedLikeTask = QUEUED_LIKE_TASKS.remove(targetId);
        if (null != queuedLikeTask) {
            // A pending request in the same direction already covers this one, so nothing new is
            // scheduled.
            if (isReqLike == queuedLikeTask.isReqLike) {
                // Same as previous task, ignore
                Log.d(TAG, "Skip, same with previous task [" + targetId + "]:" + isReqLike);
                return;
            }

            Future<LikeState> prevLikeTask = queuedLikeTask.future;
            // Cancelling with interrupt stops a task that has not started. A task that is already
            // running may still send its request.
            if (!prevLikeTask.isCancelled() && !prevLikeTask.isDone()) {
                // Cancel the unfinished task to skip pending requests
                Log.d(TAG, "Cancel previous task [" + targetId + "]:" + queuedLikeTask.isReqLike);
                prevLikeTask.cancel(true);
            }
        }

        // queue a new task
        LikeTaskCallable likeTask = new LikeTaskCallable(likeState, isReqLike, callback);
        // For example, a like followed by a dislike within a second leaves only the dislike
        // scheduled. When the dislike runs, call compares it with the cached state.
        ScheduledFuture<LikeState> future =
                EXECUTOR.schedule(likeTask, LIKE_UPDATE_TASK_DELAY, TimeUnit.MILLISECONDS);

        Log.d(TAG, "Queue task [" + targetId + "]:" + isReqLike);
        QueuedLikeTask newQueuedTask = new QueuedLikeTask(isPost, isReqLike, future);
        // finishTask removes the map entry only when it is this exact object. The one-second delay
        // lets this field be set before the task runs.
        likeTask.queuedTask = newQueuedTask;
        QUEUED_LIKE_TASKS.put(targetId, newQueuedTask);
        // The optimistic result is recorded immediately, before the server answers.
        setLatestLikeRequest(targetId, likeState, isReqLike);
    }


    /**
     * Replaces the cached like state of the latest request's target with the latest request,
     * if that target is still cached.
     */
    public static void syncLatestLikeRequestToCache() {
        // The cached entry is read through the TTL check, so an expired entry counts as absent and
        // leaves the cache unchanged. The copy gets a new timestamp, so its 60-second lifetime
        // restarts.
        if (latestLikeRequest == null) {
            return;
        }
        String targetId = latestLikeRequest.targetId;

        LikeState prev = getYouCardLikeStateFromCache(targetId);
        LikeState currentState = new LikeState(targetId, latestLikeRequest.ratingId, latestLikeRequest.isLike, latestLikeRequest.count);

        if (prev == null || !latestLikeRequest.targetId.equals(targetId)) {
            return;
        }
        LruCache<String, LikeState> cache = LIKE_STATE_CACHE;
        cache.remove(prev.targetId);
        cache.put(targetId, currentState);
    }


    /**
     * An immutable snapshot of one card: the target id, the user's rating id (null until a rating
     * exists), the like flag and the like count.
     */
    public static class LikeState {
        public final String targetId;
        @Nullable
        public final String ratingId;
        public final boolean isLike;
        public final int count;
        final long timestamp;

        LikeState(String targetId,
                  @Nullable String ratingId,
                  boolean isLike,
                  int count) {
            this.targetId = targetId;
            this.ratingId = ratingId;
            this.isLike = isLike;
            this.count = count;
            // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so
            // setting the clock does not affect cache expiry.
            this.timestamp = SystemClock.elapsedRealtime();
        }

        @Override
        public String toString() {
            return "LikeState{" +
                    "targetId='" + targetId + '\'' +
                    ", ratingId='" + ratingId + '\'' +
                    ", isLike=" + isLike +
                    ", count=" + count +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }
}
