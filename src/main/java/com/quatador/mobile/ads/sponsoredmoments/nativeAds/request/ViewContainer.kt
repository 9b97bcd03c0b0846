/*
 * Carries screen width and height, which default to 0, and an orientation that defaults to null;
 * it is serialized by ViewContainerJsonAdapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ViewContainer {

    @Json(name = "screenWidth")
    var screenWidth: Int = 0

    @Json(name = "screenHeight")
    var screenHeight: Int = 0

    @Json(name = "screenOrientation")
    var screenOrientation: ScreenOrientationType? = null

    enum class ScreenOrientationType {
        PORTRAIT,
        LANDSCAPE,
        UNKNOWN
    }

    /**
     * Every field starts with a newline, so a new instance prints a leading newline followed by
     * screenWidth: 0, screenHeight: 0 and screenOrientation: null on separate lines.
     */
    override fun toString(): String {
        return "\nscreenWidth: $screenWidth" +
                "\nscreenHeight: $screenHeight" +
                "\nscreenOrientation: $screenOrientation"
    }
}
