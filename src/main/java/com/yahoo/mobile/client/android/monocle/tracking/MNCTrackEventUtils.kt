/*
 * Maps an app property, and optional click parameters, to the link type and target type values
 * used in tracking.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

object MNCTrackEventUtils {

    @JvmStatic
    fun getI13nLinkType(appProperty: MNCAppProperty): MNCTrackLinkType {
        // Auction and Sas get their own link types, and every other property falls back to
        // Browser.
        return when (appProperty) {
            MNCAppProperty.Auction -> MNCTrackLinkType.Auction
            MNCAppProperty.Sas -> MNCTrackLinkType.Shopping
            else -> MNCTrackLinkType.Browser
        }
    }

    /**
     * The default value is the current environment's property name. It is returned when params is
     * null, when destinationType is missing or not an Int, or when it holds another number, such
     * as 3.
     */
    @JvmStatic
    @JvmOverloads
    fun getI13nTargetType(params: Map<String, Any?>? = null, defaultValue: String = MonocleEnvironment.appProperty.name): String {
        // destinationType: 1 opens in a browser, 2 maps to "na"
        return when (params?.get("destinationType") as? Int) {
            1 -> "browser"
            2 -> "na"
            else -> defaultValue
        }
    }
}
