/*
 * Builds tracking event names from a postfix. ByPrefix prepends the prefix stored in the tracking
 * params. CrossProperty puts the postfix into a fixed search-no-result pattern that depends on the
 * app property.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty

internal sealed class MNCTrackEventNameRule {
    abstract fun getEventName(postfix: String): String

    class ByPrefix(private val trackingParams: MNCTrackingParams) : MNCTrackEventNameRule() {
        override fun getEventName(postfix: String): String = trackingParams.eventPrefix + postfix
    }

    class CrossProperty(private val crossProperty: MNCAppProperty) : MNCTrackEventNameRule() {
        /**
         * Only Auction and Sas are handled, and any other property throws IllegalStateException
         * when getEventName runs. For example, Auction with postfix "click" gives
         * "ssdk_searchnoresult_bid_click".
         */
        private fun getSuffix(crossProperty: MNCAppProperty) = when (crossProperty) {
            MNCAppProperty.Auction -> "bid"
            MNCAppProperty.Sas -> "buy"
            else -> error("Unsupported property: ${crossProperty.name}")
        }

        override fun getEventName(postfix: String): String =
            "ssdk_searchnoresult_${getSuffix(crossProperty)}_$postfix"
    }
}
