package com.yahoo.mobile.client.android.tripledots.utils

/**
 * The feature hints the chat screens can show, each at most until the user has seen it.
 */
enum class TDSFeatureHintType {
    ADD_FRIEND,
    B2B_ANALYTICS_PROMOTION,
    B2B_SHARE_BIZ_CONNECT,
    B2B_SWITCH,
    CHANNEL_ACTION_MENU,
    NEW_MESSAGE_TYPE_CAROUSEL,
    SHARE_BIZ_CONNECT,
}
