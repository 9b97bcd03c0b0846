/*
 * Carries only the asset length for the start of a server-side inserted ad. It reports a fixed
 * content type and a one-entry attribute map with the length as a decimal string.
 */
package com.dratemex.mobile.client.android.comscore.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.comscore.data.ComscoreParam.ASSET_LENGTH

@InternalApi
data class ComscoreSSAIAdStartData(
    val assetLength: Long
) : ComscoreData {

    // Comscore content type code for server-side inserted ads
    override val contentType: Int
        get() = 221

    override fun transformForComscore(): Map<String, String> {
        return mapOf(
            ASSET_LENGTH.attributeName to assetLength.toString()
        )
    }
}
