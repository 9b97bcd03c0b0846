/*
 * Maps one remote ad unit's settings from JSON through the SerializedName keys, and because every
 * field is nullable an absent key stays null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import com.google.gson.annotations.SerializedName

data class RemoteAdUnitConfig(
    @SerializedName("config_id") var configId: String?,
    @SerializedName("request_timeout") var requestTimeout: Int?,
    @SerializedName("auto_refresh_time") var autoRefreshTime: Int?,
    @SerializedName("enable_prebid") var enablePrebid: Boolean?,
    @SerializedName("enable_auto_refresh") var enableAutoRefresh: Boolean?
)
