/*
 * Shows an automatic Q&A message as a plain text bubble, adding nothing to TextBubbleViewHolder.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.AutoQnaBubbleEventListener

/**
 * The listener is typed narrower than the base requires, but it is forwarded unchanged.
 */
class AutoQnaBubbleViewHolder(
    itemView: View,
    listener: AutoQnaBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : TextBubbleViewHolder(itemView, listener, presentType, senderType)
