/*
 * Fixed set of four hint groups; ordinal order follows declaration order.
 */
package com.yahoo.mobile.client.android.tripledots.utils

enum class FeatureHintGroup {
    ChannelList,
    Channel,
    Discover,
    BubbleEditor,
}
