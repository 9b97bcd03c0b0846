package com.yahoo.mobile.client.android.abu.tripledots_helper

/**
 * RTM tab type
 * value corresponds to RtmTabId
 *
 * For API design, internally methods here use type=ImlandTabType, externally use tabId=String
 */
enum class ImlandTabType(val tabId: String) {
    /**
     * Each tabId is the external string id for its tab.
     */
    CHATROOM_LIST("chatlist"),
    @Suppress("unused")
    DISCOVER("discover") ,
    @Suppress("unused")
    NEARBY("nearby")
}
