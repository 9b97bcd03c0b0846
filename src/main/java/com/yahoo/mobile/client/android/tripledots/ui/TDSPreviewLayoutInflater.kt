/*
 * Builds a one-off preview of a message collection. The content becomes a message, the message is
 * wrapped in a MessageBubble, and the bubble is rendered by a collection view holder from a
 * ViewHolderFactory that uses a TDS-styled inflater.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.ViewHolderFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * only used for inflating preview
 */
internal class TDSPreviewLayoutInflater(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {

    private val viewHolderFactory = ViewHolderFactory(LayoutInflater.from(context.withTdsStyle()))

    fun inflate(
        parent: ViewGroup,
        content: TDSMessageContentCollection,
        lottery: TDSLottery? = null
    ): View {
        val messageContent = content.createMessage()
        val bubble = MessageBubble(messageContent)
        // The theme comes from content.theme, and the bubble is laid out full width as sent by the
        // current user.
        val viewHolder = viewHolderFactory.createCollectionBubble(
            parent,
            CollectionTheme.fromThemeId(content.theme),
            lifecycleOwner,
            null,
            TDSMessageAdapterViewType.PresentType.FULL_WIDTH,
            TDSMessageAdapterViewType.SenderType.ME
        ).apply {
            // The lottery status is applied only after the bubble content is shown, and only when
            // a lottery is passed.
            showAsMessageContent(bubble, true)
            if (lottery != null) {
                updateLotteryStatus(lottery)
            }
        }
        // Only the item view is returned; the view holder itself is not kept.
        return viewHolder.itemView
    }
}
