/*
 * Shows the footer row of the message editor list: a throttled add-message button that forwards
 * taps to the optional listener, and bindData, which applies the row height, button visibility and
 * description from the bubble's addMessageSpec.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EditorFooterBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleEditorFooterBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class EditorFooterBubbleViewHolder(itemView: View, val listener: EditorFooterBubbleEventListener?) : RecyclerView.ViewHolder(itemView) {

    private val binding = TdsListitemMessageBubbleEditorFooterBinding.bind(itemView)

    init {
        // Repeated quick taps are throttled; with a null listener a tap does nothing.
        binding.tdsAddMessageButton.throttle.setOnClickListener {
            listener?.onBubbleAddClicked()
        }
    }

    fun bindData(bubble: MessageBubble) {
        // With no addMessageSpec nothing is changed, so a recycled holder keeps its earlier
        // height, button visibility and text.
        bubble.addMessageSpec?.let {
            itemView.layoutParams.let { layoutParams ->
                layoutParams.height = it.itemHeight
                // Assigning the params back through the setter requests a new layout, so the
                // changed height takes effect.
                itemView.layoutParams = layoutParams
            }
            binding.tdsAddMessageButton.visibility = if (it.isButtonVisible) View.VISIBLE else View.GONE
            binding.tdsTextAddMessage.text = it.description
        }
    }
}
