package com.yahoo.mobile.client.android.tripledots.model

/**
 * Actions a channel's function panel may offer. The declaration order is the order in which they
 * are shown.
 */
enum class TDSChannelAction {
    SEARCH,
    SHARE,
    QRCODE,
    MARK,
    NOTIFICATION,
    BLOCK,
    EXIT_CHANNEL,
    REPORT_ABUSE,
}
