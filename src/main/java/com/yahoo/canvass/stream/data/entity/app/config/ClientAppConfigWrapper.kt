/*
 * Gson envelope whose "config" field holds the ClientAppConfig, null when absent.
 */
package com.yahoo.canvass.stream.data.entity.app.config

import com.google.gson.annotations.SerializedName

data class ClientAppConfigWrapper(
        @SerializedName("config") val clientAppConfig: ClientAppConfig? = null
)
