/*
 * Turns the callback-based MCSStoreFrontProvider.getTabDataList call into a suspend function,
 * passing the refresh flag through and suspending the caller until one of the callbacks fires.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.data

import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.mcs.listener.MCSCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class DisneylandRepository {
    suspend fun fetchMCSResult(refresh: Boolean):List<MCSStoreFrontProvider.TabData>? {
        return suspendCancellableCoroutine { continuation ->
            MCSStoreFrontProvider.getTabDataList(refresh, object : MCSCallback<List<MCSStoreFrontProvider.TabData>> {
                override fun onSuccess(response: List<MCSStoreFrontProvider.TabData>) {
                    // On success, the caller resumes with the list exactly as the provider
                    // returned it.
                    continuation.resume(response)
                }

                override fun onError(error: Throwable) {
                    // The error is rethrown from fetchMCSResult, so callers must catch it.
                    continuation.resumeWithException(error)
                }
            })
        }
    }
}
