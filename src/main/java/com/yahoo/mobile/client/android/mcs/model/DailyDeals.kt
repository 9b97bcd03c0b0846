/*
 * Carries the mobile-only and today deal lists, which DailyDealsConverter builds through the
 * JsonAdapter annotation instead of reflection. isAvailable is true when either list has at least
 * one deal.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.mcs.gson.converter.DailyDealsConverter

@JsonAdapter(DailyDealsConverter::class)
class DailyDeals {
    var mobileOnlyDeals: List<DailyDeal>? = null
    var todayDeals: List<DailyDeal>? = null

    val isAvailable: Boolean
        get() {
            if (todayDeals.isNullOrEmpty()) {
                if (mobileOnlyDeals.isNullOrEmpty()) {
                    return false
                }
            }
            return true
        }
}
