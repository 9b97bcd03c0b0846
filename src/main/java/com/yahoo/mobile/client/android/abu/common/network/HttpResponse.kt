package com.yahoo.mobile.client.android.abu.common.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

/**
 * Wrapper for okhttp3 [Response], expose body and headers in coroutine suspended function
 */
data class HttpResponse(private val response: Response) {

    /**
     * Returns response body as string.
     */
    suspend fun getBody(dispatcher: CoroutineDispatcher = Dispatchers.IO) =
        withContext(dispatcher) { response.body?.string() }

    /**
     * Returns response body as byte array.
     */
    suspend fun getBytes(dispatcher: CoroutineDispatcher = Dispatchers.IO) =
        withContext(dispatcher) { response.body?.bytes() }

    /**
     * Get target header with its name.
     *
     * @param name Header name.
     * @param dispatcher Dispatcher.
     * @return Target header string.
     */
    suspend fun getHeader(name: String, dispatcher: CoroutineDispatcher = Dispatchers.IO) =
        withContext(dispatcher) { response.header(name) }
}
