/*
 * Holds string key constants for the ad package, each value spelled the same as its constant name.
 */
package com.yahoo.mobile.client.android.abu.common.ad

class Constant {
    companion object {
        const val secHqBrandingLogo = "secHqBrandingLogo"

        const val secHqImage = "secHqImage"

        const val secHqRatingImg = "secHqRatingImg"

        const val secOrigImg = "secOrigImg"

        const val secThumbnailImage = "secThumbnailImage"
    }
}
