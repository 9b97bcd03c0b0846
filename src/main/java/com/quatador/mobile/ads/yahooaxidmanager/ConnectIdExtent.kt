package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import behaviorgraph.Extent
import behaviorgraph.Graph
import behaviorgraph.State
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdCollection
import com.google.gson.Gson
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

      // Without the SDK flag the feature stays off (this version keeps no use-case map that
      // could grant connectIDAccess).
      if (!enabledInSdkConfig) {
        featureEnabled.update(false)
      } else {
        // With the SDK flag on, remote config alone decides; the warning only flags that it is
        // off.
        if (!enabledInControlBucket) {
          Log.w(TAG, "Connect ID access use case is enabled without control config.")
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
    ).runs {
      if (globalExtent.sdkInitialized.value && featureEnabled.value && !cachedIdChecked.value) {
        val cached = try {
          Global.instance.sharedPreferences?.getString(CONNECT_ID_DATA_KEY, null)
            ?.let { Gson().fromJson(it, ConnectIdCollection::class.java) }
        } catch (e: Exception) {
          Debug.logException(TAG, "Failed to read cached connect ids", e)
          null
        }
        // Expired ids are dropped as they are read.
        val now = graph.currentEvent?.timestamp ?: System.currentTimeMillis()
        cached?.ids?.entries?.removeAll { it.value.expiration <= now }
        cachedIds.update(cached)
        cachedIdChecked.update(true)
      }
    }

    // Update users and current user when the consent record changes
    behavior().supplies(users, currentUser).demands(globalExtent.currentUserConsentRecord, cachedIdChecked).runs {
      val guid = globalExtent.currentUserConsentRecord.value?.guid
      if (cachedIdChecked.value && guid != null) {
        var curUsers = users.value
        // Each guid gets one user extent, made the first time it is seen.
        if (curUsers.find { it.guid == guid } == null) {
          val newUser = ConnectIdUserExtent(graph, guid)
          addChildLifetime(newUser)
          newUser.addToGraph()
          curUsers = curUsers + newUser
        }
        currentUser.update(curUsers.find { it.guid == guid })
        users.update(curUsers)
      }
    }

    // Update computed IDs when user list is updated
    behavior().supplies(ids).demands(cachedIds, cachedIdChecked, users, featureEnabled).dynamicDemands(
      // demands whose changes relink the dynamic demands
      listOf(users),
    ) { extent ->
      // one dynamic demand for each element of the users list
      extent.users.value.map { user ->
        user.id
      }
    }.runs {
      if (featureEnabled.value) {
        val base = if (cachedIds.justUpdated || ids.value == null) cachedIds.value?.ids else ids.value?.ids
        val collection = ConnectIdCollection(HashMap(base ?: HashMap()))
        // A user's id replaces any entry under the same guid.
        for (user in users.value) {
          user.id.value?.let { collection.ids[user.guid] = it }
        }
        ids.update(collection)
        if (ids.justUpdated) {
          sideEffect {
            // Stored only when the current consent record allows local storage.
            if (globalExtent.currentUserConsentRecord.value?.isLocalStorageAccessAllowed() == true) {
              Global.instance.sharedPreferences?.edit()
                ?.putString(CONNECT_ID_DATA_KEY, Gson().toJson(ids.value))
                ?.apply()
            }
          }
        }
      }
    }
  }
}
