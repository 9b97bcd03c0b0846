/*
 * Models a picked feeling as either a Feeling built from a known ChannelFeeling or the None
 * object, each carrying a juikerId string. convertByFeeling builds a Feeling by matching ids
 * against ChannelFeelingType, and toJuikerMessageFeelingType then maps either case onto the SDK's
 * LTMessageFeelingType.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.syvatix.sdk.im.special.LTMessageFeelingType

import kotlinx.parcelize.Parcelize

sealed class FeelingPickerType private constructor(
    open val juikerId: String
) {

    @Parcelize
    data class Feeling(
        val channelFeeling: ChannelFeeling,
        val data: ChannelFeelingType
    ) : FeelingPickerType(
        juikerId = data.juikerId
    ), Parcelable

    object None : FeelingPickerType(
        juikerId = "NONE"
    )

    companion object {

        /**
         * Returns null when no ChannelFeelingType has the same id as the given feeling, so callers
         * must handle unmatched feelings; if ids repeat, the first matching constant wins.
         */
        fun convertByFeeling(channelFeeling: ChannelFeeling): Feeling? =
            ChannelFeelingType.values()
                .find { it.id == channelFeeling.id }
                ?.let {
                    Feeling(
                        channelFeeling = channelFeeling,
                        data = it
                    )
                }
    }

    fun toJuikerMessageFeelingType(): LTMessageFeelingType {
        return when (this) {
            None -> LTMessageFeelingType.FEELING_Type_NONE
            is Feeling -> when (data) {
                ChannelFeelingType.THUMBS_UP -> LTMessageFeelingType.FEELING_Type_1
                ChannelFeelingType.SMILING_WITH_HEARTS -> LTMessageFeelingType.FEELING_Type_2
                ChannelFeelingType.ROFL -> LTMessageFeelingType.FEELING_Type_3
                ChannelFeelingType.SHOCKED -> LTMessageFeelingType.FEELING_Type_4
                ChannelFeelingType.CRYING -> LTMessageFeelingType.FEELING_Type_5
                ChannelFeelingType.ROLLING_EYES -> LTMessageFeelingType.FEELING_Type_6
                ChannelFeelingType.ANGRY -> LTMessageFeelingType.FEELING_Type_7
                ChannelFeelingType.NOT_FOUND -> LTMessageFeelingType.FEELING_Type_8
            }
        }
    }
}
