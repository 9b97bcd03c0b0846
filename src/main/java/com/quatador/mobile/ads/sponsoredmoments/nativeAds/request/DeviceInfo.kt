/*
 * Holds five device description strings bound to JSON keys by @Json; each defaults to an empty
 * string rather than null, so no field is ever null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceInfo {
        @Json(name = "deviceModel")
        var deviceModel: String = ""
        @Json(name = "deviceManufacture")
        var deviceManufacture: String = ""
        @Json(name = "deviceBuild")
        var deviceBuild: String = ""
        @Json(name = "devicePlatform")
        var devicePlatform: String = ""
        @Json(name = "osVersion")
        var osVersion: String = ""

        /**
         * Renders one "name: value" line per field, each ending in a newline, so the result always
         * ends with one.
         */
        override fun toString(): String {
                return "deviceModel: $deviceModel" + "\n" +
                        "deviceManufacture: $deviceManufacture" + "\n" +
                        "deviceBuild: $deviceBuild" + "\n" +
                        "devicePlatform: $devicePlatform" + "\n" +
                        "osVersion: $osVersion" + "\n"

        }
}
