/*
 * Names what a tracked action targeted, each with its i13nValue; PrivateChat sends the same
 * non-ASCII string as TrackLinkName.PrivateChat.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class TrackTargetType(val i13nValue: String) {
    None("none"),
    Flag("flag"),
    Comment("comment"),
    Both("both"),
    PrivateChat("私訊賣家"),
    AddToCart("addtocart"),
    Swipe("swipe"),
    LongPress("long_press"),
    Inline("inline"),
    Icon("icon"),
    PopOut("popout"),
    UserClick("user_click"),
    Channel("channel"),
    ChannelList("channel_list"),
    TopBanner("top_banner"),
    TabChannelType("tab_channel_type"),
    Biz("biz"),
    All("all");
}
