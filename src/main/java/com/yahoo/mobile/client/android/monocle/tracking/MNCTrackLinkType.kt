/*
 * Link types for tracking, each with the string used as its i13n value.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackLinkType(val i13nValue: String) {
    Auction("toApp_bid"), Shopping("toApp_buy"), Browser("inBrowser")
}
