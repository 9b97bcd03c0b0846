package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback

/**
 * Default implementation for [TripleDotsHelper.TDSEnvironmentInitializer.onRequireB2bPWebAuthHeaders]. Returns the
 * web client auth headers when authorized and available, otherwise starts auth process.
 */
private class RequireB2bPWebAuthHeaders(
    private val callback: TDSCallback<Map<String, String>>,
    private val initializer: TripleDotsHelper.TDSEnvironmentInitializer
) {
    /**
     * Auth starts when not authorized, and also when authorized but no headers are returned, so
     * the callback is always answered.
     */
    suspend fun run() {
        if (!TripleDotsHelper.idB2bManager.isAuthorized()) {
            initializer.startAuth(callback)
            return
        }
        TripleDotsHelper.idB2bManager.getWebClientAuthHeaders()
            ?.also { callback.onSuccess(it) }
            ?: initializer.startAuth(callback)
    }
}
