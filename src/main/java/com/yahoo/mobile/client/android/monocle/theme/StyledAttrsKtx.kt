/*
 * Reads the integer ymncProperty attribute and maps 0, 2 and 3 to MNCAppProperty values; any other
 * value, including 1, throws IllegalStateException through error.
 */
package com.yahoo.mobile.client.android.monocle.theme

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R

fun StyledAttrs.getAppProperty(): MNCAppProperty {
    return when (val property = getInt(R.attr.ymncProperty)) {
        0 -> MNCAppProperty.Sas
        2 -> MNCAppProperty.Auction
        3 -> MNCAppProperty.Yahoo
        else -> error("Unsupported property in context: $property")
    }
}
