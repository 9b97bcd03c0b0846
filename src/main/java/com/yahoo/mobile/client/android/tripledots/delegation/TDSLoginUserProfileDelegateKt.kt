/*
 * Turns the B2B profile and PWEB auth header callbacks of a possibly null
 * TDSLoginUserProfileDelegate into suspend calls. Success resumes with the value, failure rethrows
 * the callback's throwable, and a null delegate throws IllegalStateException to the caller.
 */
package com.yahoo.mobile.client.android.tripledots.delegation

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * User B2B profile.
 * This calls [onRequireB2bProfile] in suspending function style.
 */
suspend fun TDSLoginUserProfileDelegate?.onRequireB2bProfileFromAPP() =
        suspendCoroutine<TDSUserProfile> { continuation ->
            if (this == null) continuation.resumeWithException(IllegalStateException("No login user profile delegate is set"))
            // If the delegate never invokes either callback, the caller stays suspended
            // indefinitely. Invoking callbacks twice throws IllegalStateException from the second
            // resume.
            this?.onRequireB2bProfile(object : TDSCallback<TDSUserProfile> {
                override fun onFailure(throwable: Throwable) {
                    continuation.resumeWithException(throwable)
                }

                override fun onSuccess(response: TDSUserProfile) {
                    continuation.resume(response)
                }
            })
        }

/**
 * Headers for B2B PWEB Authorization.
 * This calls [onRequireB2bPWebAuthHeaders] in suspending function style.
 */
suspend fun TDSLoginUserProfileDelegate?.onRequireB2bPWebAuthHeadersFromAPP() =
        suspendCoroutine<Map<String, String>> { continuation ->
            if (this == null) continuation.resumeWithException(IllegalStateException("No login user profile delegate is set"))
            // This follows the same contract as the profile call: the map reaches the caller as
            // given, and a failure surfaces as the thrown exception.
            this?.onRequireB2bPWebAuthHeaders(object : TDSCallback<Map<String, String>> {
                override fun onFailure(throwable: Throwable) {
                    continuation.resumeWithException(throwable)
                }

                override fun onSuccess(response: Map<String, String>) {
                    continuation.resume(response)
                }
            })
        }
