/*
 * Pairs a variables map, whose values may be null, with an extensions map.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class RequestBody(val variables: Map<String, Any?>, val extensions: Map<String, Any>)
