/*
 * Handles two kinds of asynchronous completion, reading three untyped constructor references
 * positionally. When a Prebid fetch completes, the references are taken as the ads loader, the ad
 * request and a follow-up action: the request gets its targeting, fetch telemetry is logged, the
 * request timer starts, buckets are merged, and the action runs last. When an AppAuth token
 * request completes, the same references are taken as the auth helper, the sign-in callback and a
 * Context, and sign-in either continues with a device-token exchange or ends in error. If the
 * references are passed for the other callback, the casts throw ClassCastException.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.content.Context


import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import com.quatador.mobile.platform.phoenix.core.AuthConfig
import com.quatador.mobile.platform.phoenix.core.AuthHelper
import com.quatador.mobile.platform.phoenix.core.GlobalUtils
import com.quatador.mobile.platform.phoenix.core.SignInException
import com.quatador.mobile.platform.phoenix.core.IdentityCredentialsListener

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.ResultCode

class GAMCallbackAdapter(val ref: Any?, val ref2: Any?, val ref3: Any?) : OnCompleteListener, AuthorizationService.TokenResponseCallback {
    override fun onComplete(code: ResultCode?) {
        val gamAdsLoader = ref as GAMAdsLoader
        val adManagerAdRequest = ref2 as com.google.android.gms.ads.admanager.AdManagerAdRequest
        val function0 = ref3 as () -> Unit

        with(gamAdsLoader) {
            addDebugTargeting(adManagerAdRequest)
            addCustomNativeAdKV(adManagerAdRequest)
            // A null result code throws NullPointerException here, before any telemetry or merge,
            // and the smart cast to non-null covers the uses below.
            code!!

            // A start time of -1 counts as unrecorded and skips the fetch telemetry.
            if (prebidFetchStartTime != -1L) {
                val responseTime = Global.shared.timeProvider.currentTimeMillis() - prebidFetchStartTime
                // Any code other than SUCCESS is logged as failed, while statusCode keeps the
                // exact ordinal and name.
                val status = if (code == ResultCode.SUCCESS) "success" else "failed"

                analytics.logTelemetryEvent(
                    Analytics.EventNames.PREBID_FETCH_STATUS,
                    hashMapOf(
                        "status" to status,
                        "statusCode" to "${code.ordinal} ${code.name}",
                        "responseTime" to responseTime.toString(),
                        "adUnitString" to adUnitString,
                        "adSize" to getFilteredAdSizeListString(),
                        "auctionId" to auctionId,
                    ))
            }

            // The request timer starts only after the Prebid wait, so request timing leaves out
            // the fetch time.
            requestStartTime = Global.shared.timeProvider.currentTimeMillis()

            // Merge the prebid server buckets into the custom bucket targeting
            val pbsBucket = adManagerAdRequest.customTargeting.getString("pbs_bucket")?.split(",") ?: listOf()
            val newCustomBucket = adManagerAdRequest.customTargeting.getString(CustomTargetingKeys.BUCKET.targetingKey)?.split(",") ?: listOf()
            // Custom buckets come first, then pbs ones, and duplicates keep their first position:
            // "a,b" plus "b,c" gives "a,b,c".
            val mergedBucketList = (newCustomBucket + pbsBucket).distinct()
            // When both keys are absent, the bucket key is left unset rather than written as an
            // empty string.
            if (mergedBucketList.isNotEmpty()) {
                adManagerAdRequest.customTargeting.putString(CustomTargetingKeys.BUCKET.targetingKey, mergedBucketList.joinToString(","))
            }

            // Runs after all targeting changes, so the action sees the final request.
            function0.invoke()
        }
    }

    /**
     * Ends the sign-in with result 9001 on any error, and on success continues with a device-token
     * exchange.
     */
    override fun onTokenRequestCompleted(tokenResponse: TokenResponse?, exception: AuthorizationException?) {
        val authHelper = ref as AuthHelper
        val callback = ref2 as AuthHelper.SignInCallback

        if (exception != null) {
            GlobalUtils.Log.e("AuthHelper", "performTokenRequest: Error code: " + exception.code + " Error message: " + exception.errorDescription)
            callback.onComplete(
                9001, null,
                SignInException(exception.code, exception.errorDescription, true)
            )
        } else if (tokenResponse != null) {
            // Passes the refresh token and the device_secret extra parameter, and the listener
            // gets the helper, context, response and callback.
            AuthHelper.exchangeDeviceToken(
                ref3 as Context,
                tokenResponse.refreshToken,
                tokenResponse.additionalParameters["device_secret"],
                null,
                AuthConfig(ref3 as Context),
                IdentityCredentialsListener(authHelper, ref3 as Context, tokenResponse, callback)
            )
        } else {
            GlobalUtils.Log.e(
                "AuthHelper",
                "performTokenRequest error: AuthorizationException and TokenResponse are null"
            )
            // The last argument is false here, while the exception branch passes true.
            callback.onComplete(
                9001, null,
                SignInException(
                    11,
                    "performTokenRequest error: AuthorizationException and TokenResponse are null",
                    false
                )
            )
        }
    }
}
