/*
 * Carries a replacement feeling list as a partial-update payload; applyTo passes it only to
 * WrapperBubbleViewHolder instances and leaves every other holder untouched.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.holder.WrapperBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType

class UpdateEmojiListPayload(private val emojiList: List<FeelingPickerType.Feeling>) {

    fun applyTo(holder: RecyclerView.ViewHolder) {
        if (holder is WrapperBubbleViewHolder) {
            holder.updateEmojiList(emojiList)
        }
    }
}
