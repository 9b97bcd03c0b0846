/*
 * Wraps the rating service's like endpoints: it fetches a crumb, reads like counts and per-target
 * rating states, posts ratings and deletes them. Each suspend method builds a new JSON client on
 * HOST, builds a URI that carries the fixed application id, and runs the request inside
 * withContext on the shared dispatcher. getCrumb is a blocking call that getLikeState invokes
 * directly. HOST and dispatcher are mutable singleton state that the test setters replace for
 * every later call. Responses are reduced to an id string, an Int count, or RatingState lists
 * built by toRatingStates.
 */
package com.yahoo.mobile.client.android.ratingview.api

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.suspendDelete
import com.yahoo.mobile.client.android.abu.core.network.suspendGet
import com.yahoo.mobile.client.android.abu.core.network.suspendPost
import com.yahoo.mobile.client.android.ratingview.RatingviewHostProvider
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import com.yahoo.mobile.client.android.ratingview.model.RatingType
import com.yahoo.mobile.client.android.ratingview.model.TargetType
import com.yahoo.mobile.client.android.ratingview.model.toRatingStates
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * add/ delete/ update like state request and response wrapper
 */

object RatingApiClient {

    private const val TAG = "RatingApiClient"

    private const val APP_ID_LIKE = 106
    /**
     * A count of -1 means the response had no rating1 object, which keeps it apart from a real
     * count of zero.
     */
    private const val DEFAULT_LIKE_COUNT = -1

    private const val QUERY_RATINGS_WITH_KEYS_PATH = "/v1/api/midas/ratingsWithKeys"
    private const val QUERY_RATINGS_PATH = "/v1/api/midas/ratings"
    private const val QUERY_COUNT_PATH = "/v1/api/midas/ratingHistograms"
    private const val CRUMB_PATH = "/v1/curation/getcrumb"

    // only for tests
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setCoroutineDispatcher(coroutineDispatcher: CoroutineDispatcher) {
        this.dispatcher = coroutineDispatcher
    }

    // only for tests
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setUrlHost(urlHost: String) {
        this.HOST = urlHost
    }

    /**
     * Used by every suspend method here except postRating when that call is given its own
     * dispatcher.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Read once when the object is initialised, so later changes in RatingviewHostProvider are not
     * seen unless setUrlHost is called.
     */
    internal var HOST = RatingviewHostProvider.ratingHost

  /*
    get current crumb
   */
    internal fun getCrumb(): String? {
        // Any exception from the network or the client is printed and becomes a null return, so
        // callers only ever see null on failure.
        try {
            val client =
                JsonHttpClientFactory.createClient(HOST, false, null, false)
            // The URI holds only the crumb path and no host; the client built on HOST supplies the
            // host.
            val uri =
                Uri.Builder()
                    .path(CRUMB_PATH)
                    .toString()

            return client.getRaw(uri)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /*
        delete like state
     */
    suspend fun deleteRating(ratingId: String): String {
        return withContext(dispatcher) {
            val client =
                JsonHttpClientFactory.createClient(HOST, false, TAG, false)
            // For ratingId abc the request goes to /v1/api/midas/ratings/abc/delete with
            // applicationId=106.
            val uri = BasicUriBuilder.createWithCrumb(HOST, CRUMB_PATH)
                .path("$QUERY_RATINGS_PATH/$ratingId/delete")
                .appendQueryParameter("applicationId", APP_ID_LIKE.toString())
                .toString()

            // optString gives an empty string when the response has no id, so an empty result
            // means no id came back.
            client.suspendDelete(uri).optString("id")
        }
    }

    /*
        query like count
     */
    suspend fun getLikeCount(targetId: String, targetType: TargetType): Int {
        return withContext(dispatcher) {
            val client =
                JsonHttpClientFactory.createClient(HOST, false, TAG, false)
            // Built with create rather than createWithCrumb, so the count query is sent without a
            // crumb.
            val uri = BasicUriBuilder.create()
                .path(QUERY_COUNT_PATH)
                .appendQueryParameter("applicationId", APP_ID_LIKE.toString())
                .appendQueryParameter("targetType", targetType.id.toString())
                .appendQueryParameter("targetId", targetId)
                .toString()

            val likeJson =
                client.suspendGet(uri)
                    .optJSONObject("rating1")

            // getInt throws if rating1 is present but has no numeric sum; only a missing rating1
            // falls back to DEFAULT_LIKE_COUNT.
            likeJson?.getInt("sum") ?: DEFAULT_LIKE_COUNT
        }
    }

    /*
        query like state
     */
    suspend fun getLikeState(targetId: String, targetType: TargetType): List<RatingState>? {
        return withContext(dispatcher) {
            val client =
                JsonHttpClientFactory.createClient(HOST, false, TAG, false)

            // getCrumb runs here as a guard and again below for the query value, so each call
            // makes two crumb requests.
            if (getCrumb() == null) {
                Log.e(TAG, "get crumb failed! stop get like state")
                return@withContext null
            }

            val uri = BasicUriBuilder.create()
                .path(QUERY_RATINGS_PATH)
                .appendQueryParameter("crumb", getCrumb())
                .appendQueryParameter("applicationId", APP_ID_LIKE.toString())
                .appendQueryParameter("targetType", targetType.id.toString())
                .appendQueryParameter("targetIds", targetId)
                .toString()

            // getJSONArray throws when the response has no ratings key, and that exception leaves
            // the method instead of a null being returned.
            val jsonArray =
                client.suspendGet(uri)
                    .getJSONArray("ratings")
            jsonArray.toRatingStates()
        }
    }

    /*
        send like request
     */
    suspend fun postRating(
        targetId: String,
        targetType: TargetType,
        ratingType: RatingType,
        targetOwnerId: String?,
        customFiled1: String? = "",
        dispatcher: CoroutineDispatcher? = null
    ): String {

        // A dispatcher passed in overrides the shared one for this call only.
        val coroutineDispatcher = dispatcher ?: this.dispatcher
        return withContext(coroutineDispatcher) {
            val client =
                JsonHttpClientFactory.createClient(HOST, false, TAG, false)

            val uri = BasicUriBuilder.createWithCrumb(HOST, CRUMB_PATH)
                .path(QUERY_RATINGS_PATH)
                .appendQueryParameter("applicationId", APP_ID_LIKE.toString())

            val ratingJson =
                JSONObject()
                    .put("rating1", ratingType.id)

            // In the body, applicationId is sent as a string while targetType and the rating value
            // are sent as ints; a null customFiled1 leaves customField1 out, because org.json
            // drops a key that is put with null.
            val bodyJson = JSONObject()
                .put("applicationId", APP_ID_LIKE.toString())
                .put("targetId", targetId)
                .put("targetType", targetType.id)
                .put("customField1", customFiled1)
                .put("ratingValues", ratingJson)

            // TextUtils.isEmpty is true for both null and "", so targetOwnerId is sent only when
            // it has content.
            if (!TextUtils.isEmpty(targetOwnerId)) {
                bodyJson.put("targetOwnerId", targetOwnerId)
            }

            client.suspendPost(uri.toString(), bodyJson)
                .optString("id")
        }
    }

    /*
        query rating state
     */
    suspend fun queryRatingState(targetMap: Map<String, Int>): List<RatingState> {
        return withContext(dispatcher) {
            val client =
                JsonHttpClientFactory.createClient(HOST, false, TAG, false)
            val uri = BasicUriBuilder.createWithCrumb(HOST, CRUMB_PATH)
                .path(QUERY_RATINGS_WITH_KEYS_PATH)
                .appendQueryParameter("applicationId", APP_ID_LIKE.toString())
            // Each entry becomes a repeated targetKeys parameter in the form value:key, so "post1"
            // to 3 gives targetKeys=3:post1; an empty map sends only applicationId.
            if (!targetMap.isEmpty()) {
                for ((key, value) in targetMap){
                    val targetKeyValue = "$value:$key"
                    uri.appendQueryParameter("targetKeys", targetKeyValue)
                }
            }

            // Parsed the same way as in getLikeState, and it throws if the response has no ratings
            // key.
            val jsonArray =
                client.suspendGet(uri.toString())
                    .getJSONArray("ratings")

            jsonArray.toRatingStates()
        }
    }
}
