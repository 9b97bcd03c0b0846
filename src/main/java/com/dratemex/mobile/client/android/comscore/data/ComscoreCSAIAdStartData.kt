/*
 * Client-side ad start payload that holds only the ad length, reports content type 211 and maps to
 * a single string parameter.
 */
package com.dratemex.mobile.client.android.comscore.data

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class ComscoreCSAIAdStartData(
    val assetLength: Long
) : ComscoreData {

    override val contentType: Int
        get() = 211

    override fun transformForComscore() = mapOf(
        ComscoreParam.ASSET_LENGTH.attributeName to assetLength.toString() // Type Long
    )
}
