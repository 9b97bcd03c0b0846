package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.syvatix.sdk.im.special.LTMessageFeelingData
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody

/**
 * Turns the feeling counts of a message, as the IM SDK or a system message carries them, into a
 * map from the feeling's Juiker id to its count. Entries without a type are dropped; a count that
 * is no number counts 0.
 */
class JuikerFeelingsConverter(private val gson: Gson = Gson()) {

    fun toMap(feelings: List<LTMessageFeelingData>?): Map<String, Int> =
        feelings.orEmpty()
            .filter { it.type != null }
            .associate { it.type to (it.count?.trim()?.toIntOrNull() ?: 0) }

    @JvmName("toMapOfImFeelings")
    fun toMap(feelings: List<FeelingBody.ImFeeling>): Map<String, Int> =
        feelings.associate { it.type to it.count }
}
