/*
 * Names the app section an event belongs to, with the i13nValue string sent for it; ChannelList
 * sends channellist without an underscore.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

internal enum class TrackSection(val i13nValue: String) {
    Srp("srp"),
    PromoteBiz("promote_biz"),
    ChannelList("channellist"),
    ChannelBroadcastPreview("channel_broadcast_preview"),
    ChannelBroadcastAudience("channel_broadcast_audience"),
    Explore("explore"),
    Listing("listing"),
    Collection("collection"),
    Campaign("campaign"),
    UrlPreview("url_preview"),
    Order("order"),
    Coupon("coupon"),
    ShareComponent("share_component"),
    ChannelGroup("channel_group"),
    MyCoupon("my_coupon")
}
