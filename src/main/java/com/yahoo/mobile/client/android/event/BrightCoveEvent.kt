/*
 * Builds BrightCove logging URLs from the shared SapiMediaItemProviderConfig singleton, leaving
 * only process() for implementers to supply. getBaseUrl gives the log endpoint, and getQueryParam
 * gives a query tail that the implementer appends after its own "?event=" part. The tail is the
 * map's pairs followed by domain, destination, player and the current time.
 */
package com.yahoo.mobile.client.android.event

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import java.net.URLEncoder

@InternalApi
internal interface BrightCoveEvent {
    fun process()

    fun getBaseUrl(): String = getSapiMediaItemProviderConfig().bcLogUrl

    fun getQueryParam(map: Map<String, String>): String {

        val string = StringBuilder()
        // Of the config values, only the destination is URL-encoded, so domain and player must
        // already be URL-safe.
        val destination = URLEncoder.encode(getBcDestination(), getUtf8())

        // Map keys are appended as they are, and only the values are encoded. For example, {"msg"
        // to "a b"} gives "&msg=a+b". Every pair starts with "&", and an empty map adds nothing.
        map.forEach { (key, value) ->
            val encodedValue = URLEncoder.encode(value, getUtf8())
            string.append("&$key=$encodedValue")
        }

        string.append("$DOMAIN${getBcDomain()}")
            .append("$DESTINATION$destination")
            .append("$PLAYER${getBcPlayer()}")
            .append("$TIME${getCurrentTime()}")

        return string.toString()
    }

    fun getBcPlayer(): String = getSapiMediaItemProviderConfig().bcPlayerName

    private fun getBcDomain(): String = getSapiMediaItemProviderConfig().bcDomain

    fun getBcDestination(): String = getSapiMediaItemProviderConfig().bcDestination

    private fun getCurrentTime(): Long = System.currentTimeMillis()

    fun getSapiMediaItemProviderConfig(): SapiMediaItemProviderConfig {
        return SapiMediaItemProviderConfig.getInstance()
    }

    fun getUtf8(): String = "utf-8"

    @InternalApi
    companion object {
        const val DESTINATION = "&destination="
        const val DOMAIN = "&domain="
        const val PLAYER = "&player="
        const val TIME = "&time="
    }
}
