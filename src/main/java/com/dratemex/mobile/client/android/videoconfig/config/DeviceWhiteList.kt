/*
 * Gson fills this string array from JSON; with no matching key it stays empty.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class DeviceWhiteList {
    @SerializedName("surface_workaround_device_whitelist") var deviceWhiteList: Array<String> = arrayOf()
}
