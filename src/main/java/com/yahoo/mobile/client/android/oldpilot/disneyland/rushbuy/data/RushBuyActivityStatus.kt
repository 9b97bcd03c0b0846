/*
 * Maps server status strings to activity states, with Unknown as the catch-all. from() needs an
 * exact, case-sensitive match, so "available" or "" becomes Unknown.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class RushBuyActivityStatus(val value: String) : Parcelable {
    Available("AVAILABLE"),  // 活動中
    BeforeAct("BEFORE_ACT"),  // 商品頁面（活動前預告）
    AfterAct("AFTER_ACT"),  // 商品頁面（活動已結束）
    OutOfStock("OUT_OF_STOCK"),  // 商品頁面（活動售完）
    Unknown("UNKNOWN");

    companion object {
        private val lookup = values().associateBy { it.value }
        fun from(status: String): RushBuyActivityStatus = lookup[status] ?: Unknown
    }
}
