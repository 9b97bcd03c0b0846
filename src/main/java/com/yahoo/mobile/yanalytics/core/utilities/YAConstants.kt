/*
 * Holds string constants: a GUID meaning no logged-in user, and default-parameter bundle keys.
 */
package com.yahoo.mobile.yanalytics.core.utilities

object YAConstants {

    object Privacy {
        const val OPTED_IN = "optedIn"
        const val GUID_NO_USER_LOGGED_IN = "device"
    }

    object Identifiers {
        const val BID = "yBID"
        const val SDK_VERSION = "yAnalyticsVersion"
    }
}
