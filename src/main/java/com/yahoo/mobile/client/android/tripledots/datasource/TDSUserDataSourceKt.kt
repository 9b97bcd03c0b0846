/*
 * Wraps the callback-based profile loader of a possibly null TDSUserDataSource in a suspend call
 * that never throws: a missing source or a failure gives an empty list, and success gives the
 * loaded users.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads user profiles from the app-provided TDSUserDataSource.
 * This calls [TDSUserDataSource.loadUserProfiles] in suspending function style and resumes with an
 * empty list on failure.
 */
suspend fun TDSUserDataSource?.loadUserProfilesFromApp(userIds: List<String>): List<TDSImUser> =
        suspendCoroutine { continuation ->
            if (this == null) {
                continuation.resume(emptyList())
                // Returning here keeps the source from being called after the continuation has
                // already resumed; a second resume would throw IllegalStateException.
                return@suspendCoroutine
            }
            this?.loadUserProfiles(userIds, object : TDSCallback<List<TDSImUser>> {
                override fun onFailure(throwable: Throwable) {
                    TDSLog.e("TDSUserDataSource", "loadUserProfiles onFailure:$throwable ")
                    // The failure is only logged, so callers cannot tell it apart from a list that
                    // really is empty.
                    continuation.resume(emptyList())
                }

                override fun onSuccess(response: List<TDSImUser>) {
                    continuation.resume(response)
                }
            })
        }
