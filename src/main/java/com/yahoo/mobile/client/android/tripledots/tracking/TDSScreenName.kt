/*
 * Enumerates the fixed screen identifiers, covering the channel variants, the channel list, search
 * results and discover.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class TDSScreenName {
    CHANNEL_BLACK_CAT,
    CHANNEL_PREVIEW,
    CHANNEL_SINGLE,
    CHANNEL_GROUP,
    CHANNEL_BROADCAST_AUDIENCE,
    CHANNEL_BROADCAST_HOST,
    CHANNEL_EDIT,
    CHANNEL_LIST,
    SEARCH_SRP,
    DISCOVER,
}
