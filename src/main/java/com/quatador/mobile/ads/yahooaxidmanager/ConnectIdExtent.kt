package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Extent
import behaviorgraph.Graph
import behaviorgraph.State
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdCollection
import kotlin.random.Random

open class ConnectIdExtent(graph: Graph, globalExtent: GlobalExtent) : Extent<ConnectIdExtent>(graph) {
  companion object {
    val TAG = "ConnectIdExtent"
    const val CONNECT_ID_DATA_KEY = "com.yahoo.axidManager.cid"

    // Default control bucket size (2%)
    val DEFAULT_CONNECT_ID_CONTROL_BUCKET_SIZE = 0.02

    /**
     * Four waits: 30, 60, 120 and 300 seconds.
     */
    val DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS = listOf(30.0, 60.0, 2 * 60.0, 5 * 60.0)
  }

  // computed
  val ids: State<ConnectIdCollection?> = state(null)

  // mutable
  val cachedIdChecked = state(false)
  val cachedIds = state<ConnectIdCollection?>(null)
  val users = state(emptyList<ConnectIdUserExtent>())
  val currentUser = state<ConnectIdUserExtent?>(null)

  val featureEnabledSdkConfig = state(false) // Feature enabled sdk config
  val featureEnabledRemoteConfig = state(false) // Feature enabled Remote config
  val featureEnabled: State<Boolean> = state(false)
  val controlBucketSize = state(DEFAULT_CONNECT_ID_CONTROL_BUCKET_SIZE)
  // Retry backoff times in seconds
  val retryTimes = state(DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS)

  /**
   * Open so the bucket draw can be replaced with a fixed value.
   */
  open fun bucketAssignmentRandomNumber(): Double {
    // Returns a random number between [0, 1)
    return Random.nextDouble()
  }

  init {
    // Track whether the feature is enabled
    behavior().supplies(featureEnabled).demands(
      featureEnabledRemoteConfig,
      featureEnabledSdkConfig,
    ).runs {
      val enabledInSdkConfig = featureEnabledSdkConfig.value
      val enabledInControlBucket = featureEnabledRemoteConfig.value

      // Without the SDK flag, the feature is on only if the use case map has connectIDAccess set
      // to "true" (any case) and remote config agrees.
      if (!enabledInSdkConfig) {
        if (YahooAxid.getUseCaseMap().containsKey("connectIDAccess")) {
          if ("true".equals(YahooAxid.getUseCaseMap().get("connectIDAccess"), ignoreCase = true)) {
            // Remote config still decides here, so a missing remote flag keeps the feature off.
            featureEnabled.update(enabledInControlBucket)
          } else {
            Logger.warn(
              TAG,
              "Connect ID access use case is enabled without ConnectIDAccess in control config.",
            )
            featureEnabled.update(false)
          }
        } else {
          featureEnabled.update(false)
        }
      } else {
        // With the SDK flag on, remote config alone decides; the warning only flags that it is
        // off.
        if (!enabledInControlBucket) {
          Logger.warn(TAG, "Connect ID access use case is enabled without control config.")
        }

        featureEnabled.update(enabledInControlBucket)
      }
    }

    // Update Cached IDs from persistence when enabled
    behavior().supplies(
      cachedIdChecked,
      cachedIds,
    ).demands(
      didAdd,
      globalExtent.sdkInitialized,
      featureEnabled,
    ).runs(ConnectIdCacheLoader(globalExtent, this, graph))

    // Update users and current user when the consent record changes
    behavior().supplies(users, currentUser).demands(globalExtent.currentUserConsentRecord, cachedIdChecked).runs(
      ConnectIdUserExtent.ListUpdater(this, globalExtent, graph),
    )

    // Update computed IDs when user list is updated
    behavior().supplies(ids).demands(cachedIds, cachedIdChecked, users).dynamicDemands(
      // demands whose changes relink the dynamic demands
      listOf(users),
    ) { extent ->
      // one dynamic demand for each element of the users list
      extent.users.value.map { user ->
        user.queue
      }
    }.runs(
      IdsJoiner(this, globalExtent),
    )
  }
}
