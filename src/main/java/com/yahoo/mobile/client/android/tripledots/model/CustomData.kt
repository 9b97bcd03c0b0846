/*
 * Parcelable custom payloads; UpdateEmoji carries a message id, an optional myFeeling string and a
 * list of feeling counts.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class CustomData : Parcelable {
    @Parcelize
    class UpdateEmoji(
        val messageId: String,
        val myFeeling: String? = null,
        val feelings: List<FeelingBody.ImFeeling>
    ) : CustomData()
}
