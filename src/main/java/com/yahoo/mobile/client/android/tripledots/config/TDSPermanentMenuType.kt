/*
 * Names the two kinds of permanent menu item.
 */
package com.yahoo.mobile.client.android.tripledots.config

enum class TDSPermanentMenuType {
    /**
     * Declaration order sets each constant's ordinal.
     */
    Header, Content
}
