/*
 * Common contract for Comscore payloads: a numeric content type plus an attribute map.
 */
package com.dratemex.mobile.client.android.comscore.data

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
sealed interface ComscoreData {
    val contentType: Int

    fun transformForComscore(): Map<String, String>
}
