package com.yahoo.mobile.client.android.tripledots.config

/**
 * Available channel list tab in the channel list fragment.
 */
enum class TDSChannelListTab(val i13nValue: String) {
    /**
     * Each tab's i13nValue is sent as-is and can differ from its name.
     */
    All("all"),
    /**
     * Single tabs report "private", not "single".
     */
    Single("private"),
    Group("group"),
    BizConnect("biz")
}
