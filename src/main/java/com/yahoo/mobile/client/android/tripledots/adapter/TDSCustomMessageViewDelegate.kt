package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageAction

/**
 * Delegate to handle behaviors of custom message.
 */
abstract class TDSCustomMessageViewDelegate {
    /**
     * Check if the given [TDSMessageAdapterViewType] is customized.
     */
    abstract fun isCustomizable(adapterViewType: TDSMessageAdapterViewType): Boolean

    /**
     * Create the view for customized [TDSMessageAdapterViewType].
     */
    abstract fun createCustomMessageView(
            adapterViewType: TDSMessageAdapterViewType,
            parent: ViewGroup
    ): View

    /**
     * Bind the view for customized [TDSMessageAdapterViewType].
     */
    abstract fun bindCustomMessageView(
            adapterViewType: TDSMessageAdapterViewType,
            message: TDSMessage,
            customMessageView: View
    )

    /**
     * Get custom [TDSMessageAction]s for customized [TDSMessageAdapterViewType].
     */
    abstract fun getCustomMessageActions(
            adapterViewType: TDSMessageAdapterViewType,
            channelType: TDSChannelType,
            isSentByMe: Boolean,
            isOwner: Boolean
    ): List<TDSMessageAction>?
}
