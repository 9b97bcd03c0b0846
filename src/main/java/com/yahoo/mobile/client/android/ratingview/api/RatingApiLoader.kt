package com.yahoo.mobile.client.android.ratingview.api

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import com.yahoo.mobile.client.android.ratingview.model.TargetType
import com.yahoo.mobile.client.android.ratingview.view.RatingViewHelper
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Network loader for rating
 */
class RatingApiLoader private constructor(val context: Context) {

    private val accountHelper: AccountHelper = AccountHelper.getInstance()
    private val ratingViewHelper = RatingViewHelper.getInstance(context)

    /**
     * Keyed by target id; a new query for the same target cancels the job still in flight, so only
     * the latest request can sync state. The entry is removed when the job body finishes.
     */
    private val ratingStateMap = mutableMapOf<String, Job>()
    private val ratingPostMap = mutableMapOf<String, Job>()
    private val ratingDeleteMap = mutableMapOf<String, Job>()

    companion object {
        // Volatile guarantees visibility of changes to the variable across threads
        @Volatile private var loaderInstance: RatingApiLoader? = null

        /**
         * Returns the single instance of [RatingApiLoader]
         */
        @Synchronized
        fun getInstance(context: Context): RatingApiLoader {
            return loaderInstance ?: synchronized(this) {
                loaderInstance ?: RatingApiLoader(context.applicationContext).also { loaderInstance = it }
            }
        }
    }

    interface RatingCallbacks {
        /**
         * Callback triggered when the network action is completed successfully,
         * after the rating state has been synced through [RatingViewHelper].
         */
        fun onRating(ratingState: RatingState)

        /**
         * Callback triggered when the network action is completed successfully,
         * after the rating state has been synced through [RatingViewHelper].
         */
        fun onCancelRating(ratingState: RatingState)

        /**
         * Callback triggered when a network action is failed while the scope is still active.
         */
        fun onActionFailed(ratingState: RatingState)
    }

    /**
     * Gets the user rating on a target identified by [targetId]. [targetType] refers to the
     * category a given rating target belongs to.
     *
     * When network request gets completed successfully and a rating is returned, it is synced
     * through [RatingViewHelper.syncRatingState]. Does nothing if the user is not logged in.
     */
    fun getRatingState(
        scope: LifecycleCoroutineScope,
        targetType: TargetType,
        targetId: String
    ) {
        if (accountHelper.isUserLoggedIn()) {
            // Cancel existing job having same target Id.
            ratingStateMap[targetId]?.cancel()

            val job = scope.launch(context = defaultCoroutineExceptionHandler()) {
                val targetMap = mapOf(targetId to targetType.id)
                val ratingState = RatingApiClient.queryRatingState(targetMap)
                if (ratingState.isNotEmpty()) {
                    ratingViewHelper.syncRatingState(ratingState[0])
                }
                // Reached only when the request returns without throwing; a failed or cancelled
                // job leaves its entry here until the next call for the same target overwrites it.
                ratingStateMap.remove(targetId)
            }
            // Stored after launch returns; if the job body completes first, this puts a finished
            // job back into the map, and cancelling a finished job later has no effect.
            ratingStateMap[targetId] = job
        }
    }

    /**
     * Posts user rating on a target on the server. Once action completes successfully, the
     * returned rating id is stored in [ratingState], the state is synced through
     * [RatingViewHelper.syncRatingState] and [RatingCallbacks.onRating] callback would be triggered.
     */
    fun postRating(
        scope: LifecycleCoroutineScope,
        ratingState: RatingState,
        ratingCallbacks: RatingCallbacks?,
        runningExecutor: Executor? = null
    ) {
        if (accountHelper.isUserLoggedIn()) {
            // Cancel existing job having same target Id.
            ratingPostMap[ratingState.targetId]?.cancel()

            // Failures are reported only while the scope is active, so no callback reaches a
            // destroyed lifecycle owner.
            val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
                if (scope.isActive) {
                    ratingCallbacks?.onActionFailed(ratingState)
                }
            }

            // A cancelled job does not reach the handler, so replacing an earlier post for the
            // same target triggers no onActionFailed for it.
            val job = scope.launch(coroutineExceptionHandler) {
                val ratingId = RatingApiClient.postRating(
                    ratingState.targetId,
                    ratingState.targetType,
                    ratingState.ratingType,
                    ratingState.targetOwnerId,
                    ratingState.customFiled1,
                    runningExecutor?.asCoroutineDispatcher()
                )

                // Written before syncing so the synced state and onRating both carry the server id
                // that deleteRating later needs.
                ratingState.ratingId = ratingId

                ratingViewHelper.syncRatingState(ratingState)
                ratingCallbacks?.onRating(ratingState)

                ratingPostMap.remove(ratingState.targetId)
            }
            ratingPostMap[ratingState.targetId] = job
        }
    }

    /**
     * Deletes user rating from the server. Once action completes successfully, the state is
     * synced through [RatingViewHelper.syncRatingState] and [RatingCallbacks.onCancelRating]
     * callback would be triggered. Does nothing if [ratingState] has no rating id.
     */
    fun deleteRating(
        scope: LifecycleCoroutineScope,
        ratingState: RatingState,
        ratingCallbacks: RatingCallbacks?
    ) {
        if (accountHelper.isUserLoggedIn()) {
            // Without a rating id there is nothing to delete, so neither a request nor a callback
            // happens.
            ratingState.ratingId?.let { ratingId ->
                // Cancel existing job having same rating Id.
                ratingDeleteMap[ratingId]?.cancel()

                val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
                    if (scope.isActive) {
                        ratingCallbacks?.onActionFailed(ratingState)
                    }
                }

                val job = scope.launch(coroutineExceptionHandler) {
                    val deletedRatingId = RatingApiClient.deleteRating(ratingId)

                    // A like posted meanwhile may have stored a newer id, which stays.
                    if (ratingState.ratingId == ratingId) {
                        ratingState.ratingId = null
                    }

                    ratingViewHelper.syncRatingState(ratingState)
                    ratingCallbacks?.onCancelRating(ratingState)

                    // Removes by the id the server returns, while the job was stored under the
                    // requested id; the entry is cleared only when the two match.
                    ratingDeleteMap.remove(deletedRatingId)
                }
                // Keyed by rating id, so repeated deletes of one rating cancel each other.
                ratingDeleteMap[ratingId] = job
            }
        }
    }
}
