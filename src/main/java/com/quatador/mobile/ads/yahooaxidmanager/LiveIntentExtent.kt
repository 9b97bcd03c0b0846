/*
 * Manages LiveIntent ID fetching as a chain of behavior-graph behaviors that react to state here
 * and in globalExtent. The feature turns on only when both configs allow it and a random draw
 * falls outside the control bucket. Cached IDs are re-read from shared preferences when SDK
 * initialization or consent changes, and kept only if unexpired and matching the current consent
 * hash. Successes, failures, the cache and expiry feed idSet. Its expiration, or the retry
 * backoff, sets refreshDate, and a timer tick turns that into refreshDue. When a refresh is due
 * and every prerequisite holds, refresh carries a request config, activeRequest tracks the new
 * request, and activeRequestCompleted ends it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log

import behaviorgraph.Extent
import behaviorgraph.Graph
import behaviorgraph.Moment
import behaviorgraph.State
import behaviorgraph.TypedMoment

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.ads.yahooaxidmanager.utils.LiveIntentUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.google.gson.Gson

import kotlin.random.Random

open class LiveIntentExtent(graph: Graph, globalExtent: GlobalExtent) : Extent<LiveIntentExtent>(graph) {
    /**
     * Current ID set. It is null until a success or a valid cache arrives, and it is reset to null
     * on expiry.
     */
    val idSet: State<LiveIntentIdSet?> = state(null)
    /**
     * Turns true once the cache read finishes, in every branch; no refresh request fires before
     * that.
     */
    val cachedIdsChecked: State<Boolean> = state(false)
    val cachedIdSet: TypedMoment<LiveIntentIdSet> = typedMoment()
    /**
     * Holds the consent record's hashCode as a string, or null without a record. Its value is not
     * read here, but each change reruns the cache check and the expiry check.
     */
    val consentRecordHash: State<String?> = state(null)

    // Live Intent Network Request External Surface
    val activeRequest: State<LiveIntentRequest?> = state(null)
    val requestSuccess: TypedMoment<Pair<LiveIntentRequest, LiveIntentIdSet>> = typedMoment()
    val requestFailure: TypedMoment<LiveIntentRequest> = typedMoment()
    /**
     * Fires in the same update as a success or a failure. It ends refreshInProgress and clears
     * activeRequest.
     */
    val activeRequestCompleted: Moment = moment()

    /**
     * Counts failures since the last accepted ID set, and is reset to 0 when a newer set is taken.
     * It works as a 1-based index into retryTimes.
     */
    val consecutiveRetries = state(0)
    val retryTimes: State<List<Double>> = state(LiveIntentUtils.DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS)

    // Data Refresh
    var refreshDate = state(0L)
    /**
     * Starts true, so the refresh gate can fire before any timer tick recomputes it.
     */
    var refreshDue = state(true)
    var refreshInProgress = state(false)
    var refresh: TypedMoment<LiveIntentRequest.Config> = typedMoment()
    val refreshFailed: Moment = moment()
    /**
     * Fraction of the remaining ID lifetime to wait before refreshing.
     */
    val earlyRefreshRelativeRate: State<Double> = state(0.95)

    // Data Expire
    val expire: Moment = moment()
    /**
     * Expiration of idSet in epoch milliseconds, or null when there is no set.
     */
    val expireDate: State<Long?> = state(null)

    val featureEnabledSdkConfig = state(false)
    val featureEnabledRemoteConfig = state(true)
    val featureEnabled = state(false)

    /**
     * Fraction of draws kept in the control group, where the feature stays disabled.
     */
    val controlBucketSize = state(0.02)

    /**
     * Returns a draw in [0, 1). It is open, so a subclass can supply a fixed value.
     */
    open fun bucketAssignmentRandomNumber(): Double = Random.nextDouble()

    init {
        // Feature Enable
        behavior()
            .supplies(featureEnabled)
            .demands(featureEnabledRemoteConfig, featureEnabledSdkConfig)
            .runs {
                if (featureEnabledRemoteConfig.value && featureEnabledSdkConfig.value) {
                    // Feature enabled if set in both remote and SDK config
                    val controlBucketEndpoint = controlBucketSize.value
                    // Example: a draw of 0.01 is not above 0.02, so the user falls in the control
                    // bucket and the feature stays off, while 0.5 enables it. A new draw is taken
                    // each time either config updates.
                    if (bucketAssignmentRandomNumber() > controlBucketEndpoint) {
                        featureEnabled.update(true)
                        Log.d(TAG, "Feature is now enabled")
                    } else {
                        featureEnabled.update(false)
                        Log.d(TAG, "Feature is disabled, bucket endpoint is $controlBucketEndpoint")
                    }
                } else {
                    featureEnabled.update(false)
                    Log.d(TAG, "Feature is disabled from config")
                }
            }

        // Consent Record Hash
        behavior()
            .supplies(consentRecordHash)
            .demands(globalExtent.currentUserConsentRecord)
            .runs {
                val currentConsentRecord = globalExtent.currentUserConsentRecord.value
                consentRecordHash.update(currentConsentRecord?.hashCode()?.toString())
            }

        // Cached Ids
        behavior()
            .supplies(cachedIdsChecked, cachedIdSet)
            .demands(globalExtent.sdkInitialized, globalExtent.currentUserConsentRecord, consentRecordHash)
            .runs {
                val preferences = Global.instance.sharedPreferences
                val cachedIds = try {
                    // A read or parse failure is logged and handled the same as having no cache.
                    preferences?.getString(LIVE_INTENT_DATA_KEY, null)?.let { Gson().fromJson(it, LiveIntentIdSet::class.java) }
                } catch (e: Exception) {
                    Debug.logException(TAG, "Failed to read cached LiveIntent ids", e)
                    null
                }
                val currentConsentRecord = globalExtent.currentUserConsentRecord.value
                if (cachedIds == null) {
                    // No cached ids
                    Log.d(TAG, "No cached IDs")
                    cachedIdsChecked.update(true)
                } else if (cachedIds.expiration <= System.currentTimeMillis()) {
                    // Clear cached
                    Log.d(TAG, "Clearing cached IDs")
                    preferences?.edit()?.remove(LIVE_INTENT_DATA_KEY)?.apply()
                    cachedIdsChecked.update(true)
                } else if (YahooAxidUtils.getConsentRecordHash(currentConsentRecord) != cachedIds.hashDigest) {
                    Log.d(TAG, "Ignored cached IDs " + cachedIds.ids.size)
                    cachedIdsChecked.update(true)
                } else {
                    Log.d(TAG, "Loaded cached IDs " + cachedIds.ids.size)
                    cachedIdsChecked.update(true)
                    // cachedIdSet fires only for an unexpired cache whose hash matches.
                    cachedIdSet.update(cachedIds)
                }
            }

        // ID Set
        behavior()
            .supplies(idSet, expireDate, refreshFailed, activeRequestCompleted, consecutiveRetries)
            .demands(requestSuccess, requestFailure, expire, cachedIdSet, globalExtent.isLimitedAdTrackingEnabled)
            .runs {
                // Get active request ids, cached ids, and else the existing id set
                val successIds = requestSuccess.value?.second ?: cachedIdSet.value
                val failedRequest = requestFailure.value

                // Either outcome counts as completion, even when a success set is dropped for not
                // being newer.
                if (requestSuccess.justUpdated || requestFailure.justUpdated) {
                    activeRequestCompleted.update()
                }

                val newLimitedAdTracking = globalExtent.isLimitedAdTrackingEnabled.value
                val existingIdSet = idSet.value
                // Expiry takes precedence over a success or failure in the same update, so no
                // retry is counted then.
                if (expire.justUpdated) {
                    // Expire now
                    Log.d(TAG, "LiveIntent Expire now")
                    idSet.update(null)
                    expireDate.update(null)
                } else if (successIds != null) {
                    // A null tracking flag is treated as false. The incoming set object is changed
                    // in place.
                    successIds.lat = newLimitedAdTracking == true
                    // Only a strictly later expiration replaces the current set, so a stale cache
                    // or late response cannot overwrite fresher IDs.
                    if (existingIdSet == null || successIds.expiration > existingIdSet.expiration) {
                        Log.d(TAG, "LiveIntent Request Success")
                        consecutiveRetries.update(0)
                        idSet.update(successIds)
                    }
                } else if (failedRequest != null) {
                    Log.d(TAG, "LiveIntent Request Failed")
                    // Each failure moves the backoff index one step further along retryTimes.
                    consecutiveRetries.update(consecutiveRetries.value + 1)
                    refreshFailed.update()
                }

                // Notify set date for ttl calculations
                val currentIds = idSet.value
                // The flag is reapplied to the kept set, so it follows a tracking change even when
                // no new IDs arrive.
                currentIds?.lat = newLimitedAdTracking == true
                if (currentIds != null) {
                    Log.d(TAG, "Updating expire date")
                    val expireTime: Long = currentIds.expiration
                    expireDate.update(expireTime)
                }
            }

        // Expire
        behavior()
            .supplies(expire)
            .demands(globalExtent.timerTick, consentRecordHash, didAdd)
            .runs {
                val now = System.currentTimeMillis()
                // Only a positive expireDate at or before now fires expire. The didAdd demand lets
                // this check run once when the extent is added.
                if (expireDate.value != null && (expireDate.value as Long) > 0 && (expireDate.value as Long) <= now) {
                    Log.d(TAG, "Emitting expiration")
                    expire.update()
                }
            }

        // Refresh Date
        behavior()
            .supplies(refreshDate)
            .demands(idSet, refreshFailed, consecutiveRetries, retryTimes, earlyRefreshRelativeRate)
            .runs {
                var nextRefresh = -1L
                val currentIds = idSet.value
                if (refreshFailed.justUpdated) {
                    Log.d(TAG, "Data refreshFailed")
                }
                // A pending retry takes precedence over the normal schedule, even when an ID set
                // is still held.
                if (consecutiveRetries.value > 0 && retryTimes.value.isNotEmpty()) {
                    // Retry after known schedule, staying on the last backoff time once it is reached
                    val retryTimeIndex = minOf(consecutiveRetries.value - 1, retryTimes.value.size - 1)
                    // With retryTimes [5.0, 30.0], the first failure waits 5,000 ms. The third
                    // failure uses index min(2, 1) = 1, so it waits 30,000 ms.
                    val retryTime: Double = (retryTimes.value[retryTimeIndex]) * 1000L
                    Log.d(TAG, "Request will retry in ${retryTimes.value[retryTimeIndex]} seconds")
                    nextRefresh = (System.currentTimeMillis() + retryTime).toLong()
                } else if (currentIds != null) {
                    // Set next refresh
                    val remainingTime = (currentIds.expiration - System.currentTimeMillis()).toDouble()
                    // Example: 100,000 ms left and rate 0.95 gives 95,000 ms, added to now
                    // so the refresh falls before expiry.
                    val nextRefreshTime: Double = (remainingTime * earlyRefreshRelativeRate.value)
                    // If the expiration has already passed, this lands before now, so the next
                    // check finds the refresh due.
                    nextRefresh = (nextRefreshTime + System.currentTimeMillis()).toLong()
                    Log.d(TAG, "Next refresh scheduled")
                } else {
                    // No ids yet, refresh now
                    nextRefresh = System.currentTimeMillis()
                }

                if (nextRefresh > 0L) {
                    refreshDate.update(nextRefresh)
                }
            }

        // Refresh Due
        behavior()
            .supplies(refreshDue)
            .demands(globalExtent.timerTick, refreshDate)
            .runs {
                // A refreshDate of 0 means nothing has been scheduled yet, so no refresh is due.
                if (refreshDate.value > 0 && refreshDate.value <= System.currentTimeMillis()) {
                    refreshDue.update(true)
                    Log.d(TAG, "Refresh now due")
                } else {
                    refreshDue.update(false)
                }
            }

        // Refresh In Progress
        behavior()
            .supplies(refreshInProgress, refresh)
            .demands(
                refreshDue, activeRequestCompleted, cachedIdsChecked, featureEnabled, globalExtent.site,
                globalExtent.currentUserConsentRecord, globalExtent.sdkInitialized, globalExtent.aaidFetchComplete,
                globalExtent.aaid, globalExtent.isLimitedAdTrackingEnabled.order()
            )
            .runs {
                // Completion is cleared first, so a refresh that is still due can start a new
                // request in this same run.
                if (activeRequestCompleted.justUpdated) {
                    refreshInProgress.update(false)
                }
                if (cachedIdsChecked.value && globalExtent.sdkInitialized.value && globalExtent.aaidFetchComplete.value && featureEnabled.value) {
                    // The in-progress flag keeps requests from overlapping, and a consent record
                    // is required to build the config.
                    if (refreshDue.value && !refreshInProgress.value && globalExtent.currentUserConsentRecord.value != null) {
                        val currentSite = globalExtent.site.value
                        val currentAaid = globalExtent.aaid.value
                        val limitedTracking = globalExtent.isLimitedAdTrackingEnabled.value
                        val currentConsentRecord = globalExtent.currentUserConsentRecord.value
                        Log.d(TAG, "Refresh request fired")
                        refreshInProgress.update(true)
                        // A null site becomes an empty string and a null tracking flag becomes
                        // false. The force unwrap relies on the null check above.
                        refresh.update(LiveIntentRequest.Config(currentSite.orEmpty(), currentConsentRecord!!, currentAaid, limitedTracking == true))
                        // Returning here skips the log that reports a due refresh without
                        // configuration.
                        return@runs
                    }
                }
                // This logs only when refreshDue has just turned true and the gate did not fire.
                if (refreshDue.justUpdated && refreshDue.value) {
                    Log.d(TAG, "Refresh attempted without configuration")
                }
            }

        // Refresh Start
        behavior()
            .supplies(activeRequest)
            .demands(refresh, activeRequestCompleted)
            .runs {
                // A refresh is checked before completion, so when both happen in one update the
                // new request replaces the old one and activeRequest is not cleared.
                if (refresh.justUpdated) {
                    Log.d(TAG, "Refreshing")
                    val config = refresh.value!!
                    val request = Factory.instance.liveIntentRequest(config)
                    activeRequest.update(request)
                    // The replaced request is cancelled and the new one begins.
                    sideEffect(null, LiveIntentCancelThunk(this, request, config))
                } else if (activeRequestCompleted.justUpdated) {
                    Log.d(TAG, "Refresh completed")
                    // Clearing the tracked request lets the next refresh start fresh.
                    activeRequest.update(null)
                }
            }
    }

    companion object {
        /**
         * Shared-preferences key for the cached ID set JSON. The entry is read here and removed
         * once it has expired.
         */
        const val LIVE_INTENT_DATA_KEY: String = "com.yahoo.axidManager.li"
        val TAG: String = "LiveIntentExtent"
    }
}
