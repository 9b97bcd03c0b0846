/*
 * Header variants a card picks from when its header is shown.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder

enum class HeaderType {
    NONE,
    FOLLOWABLE,
    SCHEDULE
}
