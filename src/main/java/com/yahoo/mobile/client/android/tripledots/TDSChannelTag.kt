/*
 * Four colour tags for channels, matching by name the TAG_ filters in TDSChannelListFilter.
 */
package com.yahoo.mobile.client.android.tripledots

enum class TDSChannelTag {
    RED,
    YELLOW,
    BLUE,
    GREEN
}
