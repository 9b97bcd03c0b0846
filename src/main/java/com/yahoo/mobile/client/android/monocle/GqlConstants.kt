/*
 * String constants for property codes in two naming schemes, a CMS property name, success status
 * codes and a source label; status codes compare as text, not numbers.
 */
package com.yahoo.mobile.client.android.monocle

object GqlConstants {
    const val PROPERTY_AUCTION = "AU"
    const val PROPERTY_YAHOO = "SA"
    const val PROPERTY_SAS = "SP"
    const val PROPERTY_V2_YAHOO = "superApp"
    const val PROPERTY_V2_AUCTION = "auction"
    const val PROPERTY_V2_SAS = "shopping"
    const val CMS_PROPERTY_AUCTION = "auction2"

    const val STATUS_CODE_SUCCESS = "200001"
    const val STATUS_CODE_SUCCESS_NO_RESULT = "200002"

    const val SOURCE_ANDROID = "android"
}
