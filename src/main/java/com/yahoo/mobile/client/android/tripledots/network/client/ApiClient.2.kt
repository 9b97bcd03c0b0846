package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.InvalidJwtTokenException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.firstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlToken
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiFriendRequestStatus
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal object ApiClient {
  private const val TAG = "ApiClient"

  /**
   * Fetches a B2B JWT token, then a WSSID, and requests a [Token] with both.
   *
   * @param userProfile The user profile whose B2B entity id or IM user id is used for the token
   *   request. Without an entity id, the last login entity id is used.
   * @return [Token] from the PAPI token request
   */
  suspend fun getTokenForB2bUser(userProfile: TDSUserProfile?): Token {
    val entityId =
        userProfile?.b2bUser?.entityId ?: PreferenceUtils.lastLoginUserEntityId
    val imUserId = userProfile?.b2bUser?.imUserId

    val responseToken: GqlToken? = when {
      // An empty entity id, from the profile or the last login, falls through to the IM user id
      // and then to the first BizConnect permission.
      entityId.length > 0 -> gqlClient.getB2bUserIMTokenByEntityId(entityId)
      imUserId != null -> gqlClient.getB2bUserIMTokenByUserId(imUserId)
      else -> {
        val entityPermission = getBizConnectPermissions(true)?.getOrNull(0)
        val permissionEntityId = entityPermission?.entityId
        if (permissionEntityId == null) {
          TDSLog.d(
            TAG,
            "fail to queryBizConnectPermissions() and get first entityId"
          )
          null
        } else {
          gqlClient.getB2bUserIMTokenByEntityId(permissionEntityId)
        }
      }
    }
    val jwtToken =
        responseToken?.token
            ?: throw InvalidJwtTokenException.create("fail to get jwtToken")
    // The JWT is stored before the WSSID request, so it stays updated even if that request fails.
    UserProfileRegistry.updateB2bUserJwtToken(jwtToken)

    return papiClient.getToken(getWssidWithRetry(caller = "getToken"), "JK")
  }

  private suspend fun getWssid(): String {
    return try {
      papiClient.getWssid()
    } catch (e: Throwable) {
      // Cancellation is rethrown without logging so coroutine cancellation is not reported as a
      // failure.
      if (e !is CancellationException) {
        TDSLog.e("$TAG", "Failed to getWssid(): ${e.stackTraceString}")
      }
      throw e
    }
  }

  /**
   * Returns a WSSID, preferring one already held on the main dispatcher; otherwise calls PAPI up
   * to maxRetryTimes attempts, retrying only on MISSING_WSSID or WSSID_CHECK_FAIL. On final
   * failure the held WSSID is cleared and the last error is rethrown.
   */
  private suspend fun getWssidWithRetry(maxRetryTimes: Int = 5, caller: String?): String {
    if (caller.isNullOrEmpty().not()) {
      TDSLog.d(TAG, "call getWssidWithRetry() from caller:$caller")
    }
    UserProfileRegistry.ensureUserProfile()

    // A non-empty cached WSSID short-circuits the network; an empty string is treated the same as
    // none.
    withContext(TDSDispatchers.main) {
      fetchWssidOnMain()
    }?.takeIf { it.isNotEmpty() }?.let { wssid ->
      return wssid
    }

    var remainRetryTimes = 0
    var shouldRetry = true
    var lastError: Throwable
    do {
      val error = try {
        val wssid = getWssid()
        withContext(TDSDispatchers.main) {
          applyWssid(wssid)
        }
        // Returning from inside try exits the loop and the function; the catch only captures the
        // error for the checks below.
        return wssid
      } catch (e: Throwable) {
        e
      }
      lastError = error

      if (error !is CancellationException) {
        TDSLog.e("$TAG", "getWssidWithRetry().error: ${error.stackTraceString}")
      }

      // Only a missing or rejected WSSID is worth another attempt
      val errorCode = error.firstErrorCode
      if (errorCode == TDSErrorCode.MISSING_WSSID || errorCode == TDSErrorCode.WSSID_CHECK_FAIL) {
        // The counter grows only on retryable codes, so with the default of 5 the loop makes at
        // most 5 attempts, waiting getRetryInterval(1) through getRetryInterval(4) between them;
        // after the fifth failure the interval is still awaited before the loop ends.
        remainRetryTimes++
        if (remainRetryTimes <= maxRetryTimes) {
          delay(Constants.getRetryInterval(remainRetryTimes))
        }
      } else {
        TDSLog.i(TAG, "getWssidWithRetry(): abort retry by $error")
        shouldRetry = false
      }

      // Network unavailability stops retrying even if its error code is a retryable one.
      if (error is TDSRequestException
          && error.type is TDSRequestException.Type.NetworkUnavailable) {
        TDSLog.i(TAG, "getWssidWithRetry(): abort retry by network unavailable")
        shouldRetry = false
      }
    } while (shouldRetry && remainRetryTimes < maxRetryTimes)

    // Clearing runs on every failed exit, including cancellation, so a stale WSSID is not reused.
    TDSLog.d(TAG, "Clear wssid")
    withContext(TDSDispatchers.main) {
      clearWssid()
    }
    throw lastError
  }

  suspend fun acceptFriendRequest(id: String) = papiClient.updateFriendRequest(id,
                                                                               PapiFriendRequestStatus.Accepted)

}
