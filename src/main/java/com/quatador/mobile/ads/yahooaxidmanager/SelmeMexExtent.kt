package com.quatador.mobile.ads.yahooaxidmanager

import androidx.compose.foundation.gestures.b1
import androidx.media3.common.k0
import androidx.media3.exoplayer.analytics.m0
import androidx.media3.session.y1
import behaviorgraph.Extent
import behaviorgraph.Graph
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
     * This is one day in milliseconds (86400000).
     */
    val noConsentExpirationTime = state(86400000L)
    val envelopesUnavailableExpirationTime = state(
        86400000L
    )
    val envelopesUnavailableStatusCodes = state(SelmeMexUtils.DEFAULT_ENVELOPES_UNAVAILABLE_STATUS_CODES)
    /**
     * This is fourteen days in milliseconds (1209600000).
     */
    val envelopesExpirationTime = state(1209600000L)
    /**
     * 0.02 is a fraction; it is presumably compared with bucketAssignmentRandomNumber(), which
     * returns values in [0, 1).
     */
    val controlRampIdBucketSizePercent =
        state(0.02)
    val controlPairIdBucketSizePercent =
        state(0.02)
    val retryTimes = state(SelmeMexUtils.DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS)

    init {
        // featureEnabled is derived from the remote and SDK flags and is recomputed whenever
        // either one changes.
        behavior()
            .supplies(featureEnabled)
            .demands(
                featureEnabledRemoteConfig,
                featureEnabledSdkConfig
            )
            .runs(k0(this, 8))

        // The cached ID sets are checked once the extent is added and the SDK is initialized;
        // envelopesExpirationTime is only ordered here, so a change to it alone does not run this
        // behavior again.
        behavior()
            .supplies(cachedIdSetsChecked, cachedIdSets)
            .demands(
                this.didAdd,
                globalExtent.sdkInitialized,
                featureEnabled,
                envelopesExpirationTime.order()
            )
            .runs(
                m0(globalExtent, 1, this, graph)
            )

        // The user list follows the consent record, and it waits for the cache check so that users
        // are not built before cached data is known.
        behavior()
            .supplies(users, currentUser)
            .demands(globalExtent.currentUserConsentRecord, cachedIdSetsChecked)
            .runs(
                SelmeMexUserSync(this, globalExtent, graph)
            )

        behavior()
            .supplies(idSets)
            .demands(cachedIdSets, cachedIdSetsChecked, users)
            .dynamicDemands(listOf(users), links = b1())
            .runs(y1(this, globalExtent))
    }

    /**
     * This is open so tests can make bucket assignment fixed; the default draws from [0, 1).
     */
    open fun bucketAssignmentRandomNumber(): Double {
        return Random.nextDouble()
    }
}
