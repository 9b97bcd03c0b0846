/*
 * Channel read-state choices, which toJuikerValue maps one-to-one onto the matching
 * LTUnReadChannelType constants of the syvatix IM SDK.
 */
package com.yahoo.mobile.client.android.tripledots

import com.syvatix.sdk.im.special.LTUnReadChannelType

enum class TDSChannelReadStatus {

    ALL,
    READ,
    UNREAD;

    fun toJuikerValue() = when (this) {
        ALL -> LTUnReadChannelType.ALL_CHANNEL_TYPE
        READ -> LTUnReadChannelType.READ_MESSAGE_CHANNEL
        UNREAD -> LTUnReadChannelType.UNREAD_MESSAGE_CHANNEL
    }
}
