/*
 * Maintains graph state for the SelmeMex identifier sets: feature flags, configuration values with
 * defaults, a cache loaded from shared preferences, the known users and the merged collection of
 * their sets. The feature is enabled only when the remote and SDK flags are both true. Once the
 * SDK is initialized and the feature is on, the cache is read once, pruned of expired entries and
 * fed into the merge. A user-sync behavior maintains the users, and each user's idSet is merged by
 * guid into idSets, which is persisted through a side effect whenever it changes.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Extent
import behaviorgraph.Graph
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSetCollection
import com.quatador.mobile.ads.yahooaxidmanager.utils.SelmeMexUtils
import kotlin.random.Random

open class SelmeMexExtent(graph: Graph, globalExtent: GlobalExtent) : Extent<SelmeMexExtent>(graph) {

    companion object {
        val TAG = "SelmeMexExtent"

        const val LIVE_RAMP_ID_SETS_KEY = "com.yahoo.axidManager.lr"
    }

    val idSets = state<SelmeMexIdSetCollection?>(null)
    val cachedIdSetsChecked = state(false)
    val cachedIdSets = state<SelmeMexIdSetCollection?>(null)
    val users = state(listOf<SelmeMexUserExtent>())
    val currentUser = state<SelmeMexUserExtent?>(null)

    val featureEnabledSdkConfig = state(false)
    val featureEnabledRemoteConfig = state(true)
    val featureEnabled = state(false)
    val dropEnvelopesOnConsentRefresh = state(false)
    /**
     * Durations are in milliseconds: 86400000 is 24 hours and 1209600000 is 14 days.
     */
    val noConsentExpirationTime = state(86400000L)
    val envelopesUnavailableExpirationTime = state(
        86400000L
    )
    val envelopesUnavailableStatusCodes = state(SelmeMexUtils.DEFAULT_ENVELOPES_UNAVAILABLE_STATUS_CODES)
    val envelopesExpirationTime = state(1209600000L)
    val controlRampIdBucketSizePercent =
        state(0.02)
    val controlPairIdBucketSizePercent =
        state(0.02)
    val retryTimes = state(SelmeMexUtils.DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS)

    init {
        behavior()
            .supplies(featureEnabled)
            .demands(
                featureEnabledRemoteConfig,
                featureEnabledSdkConfig
            )
            .runs {
                // Feature enabled only if set in both remote and SDK config
                featureEnabled.update(featureEnabledRemoteConfig.value && featureEnabledSdkConfig.value)
            }

        // Depends on didAdd so the behavior also runs when the extent is added.
        // envelopesExpirationTime is demanded only for ordering, so a change to it alone does not
        // trigger a rerun.
        behavior()
            .supplies(cachedIdSetsChecked, cachedIdSets)
            .demands(
                this.didAdd,
                globalExtent.sdkInitialized,
                featureEnabled,
                envelopesExpirationTime.order()
            )
            .runs {
                // The cachedIdSetsChecked guard makes the cache read happen only once, even when
                // sdkInitialized or featureEnabled change again later.
                if (globalExtent.sdkInitialized.value && featureEnabled.value && !cachedIdSetsChecked.value) {
                    val json = Global.instance.sharedPreferences?.getString(LIVE_RAMP_ID_SETS_KEY, null)
                    // Unreadable JSON is logged and treated as no cache. The check is still marked
                    // done, so the read is not retried.
                    val cached = try {
                        json?.let { Gson().fromJson(it, SelmeMexIdSetCollection::class.java) }
                    } catch (e: Exception) {
                        Debug.logException(TAG, "Failed to read cached SelmeMex id sets", e)
                        null
                    }
                    // Sets issued longer ago than the envelope expiration are dropped.
                    val now = graph.currentEvent?.timestamp ?: System.currentTimeMillis()
                    // Compares millisecond timestamps. With the 14-day default, a set issued 15
                    // days before now is removed.
                    cached?.idSets?.entries?.removeAll { now - it.value.issuedAt > envelopesExpirationTime.value }
                    cachedIdSets.update(cached)
                    cachedIdSetsChecked.update(true)
                }
            }

        behavior()
            .supplies(users, currentUser)
            .demands(globalExtent.currentUserConsentRecord, cachedIdSetsChecked)
            .runs(
                SelmeMexUserSync(this, globalExtent, graph)
            )

        // dynamicDemands adds each current user's idSet, so the merge reruns whenever any user's
        // set changes, not only when the user list changes.
        behavior()
            .supplies(idSets)
            .demands(cachedIdSets, cachedIdSetsChecked, users, featureEnabled)
            .dynamicDemands(listOf(users)) { extent -> extent.users.value.map { it.idSet } }
            .runs {
                if (featureEnabled.value) {
                    // Starts from the cached sets on the first merge, else copies the current map.
                    val base = if (cachedIdSets.justUpdated || idSets.value == null) cachedIdSets.value?.idSets else idSets.value?.idSets
                    val collection = SelmeMexIdSetCollection(HashMap<String, SelmeMexIdSet>(base ?: HashMap()))
                    // A user's set replaces any entry under the same guid.
                    for (userExtent in users.value) {
                        userExtent.idSet.value?.let { collection.idSets[userExtent.guid] = it }
                    }
                    idSets.update(collection)
                    // Persists only if the update registered as a change in this event, so an
                    // unchanged collection is not written again.
                    if (idSets.justUpdated) {
                        sideEffect(null, SelmeMexPersister(globalExtent, this))
                    }
                }
            }
    }

    /**
     * Returns a value in [0, 1). It is open so a subclass can supply fixed values for bucket
     * assignment.
     */
    open fun bucketAssignmentRandomNumber(): Double {
        return Random.nextDouble()
    }
}
