/*
 * Callback pair for network requests: success gets a status code and typed result, error gets a
 * code and message, both get stats.
 */
package com.dratemex.mobile.ad.client.network.listener

import com.dratemex.mobile.ad.client.network.model.NetworkStats

interface NetworkListener<T> {
    fun onSuccess(statusCode: Int, result: T, networkStats: NetworkStats)
    fun onError(errorCode: Int, message: String, networkStats: NetworkStats)
}
