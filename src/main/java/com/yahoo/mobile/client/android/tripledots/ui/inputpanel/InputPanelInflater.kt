/*
 * Builds the one view that InputPanel hosts. For a broadcast channel it gives the owner a
 * TwoButtonsPanel and any other member a FunctionPanel of broadcastViewerFunctions. Every other
 * channel type gets a KeyboardPanel built from the adjusted config. The same listener is wired
 * into whichever panel is returned.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context
import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner

internal class InputPanelInflater(
    private val config: TDSInputPanelConfig,
    private val channelType: TDSChannelType,
    private val channel: TDSChannel,
    private val listener: InputPanel.EventListener
) {
    fun inflate(context: Context) : View {
        val hint = config.inputHint
        // The nickname is joined straight onto the hint with no separator, so nickname "Amy" and
        // hint "Hi" give "AmyHi". A missing member or nickname adds an empty prefix, and copy
        // leaves the caller's config unchanged.
        val newConfig = if (config.showNicknameOnInputHint) {
            val nickname = channel.meInMembers?.nickname.orEmpty()
            config.copy(inputHint = nickname + hint)
        } else {
            config
        }

        return when(channelType) {
            TDSChannelType.BROADCAST -> {
                if (channel.isOwner()) {
                    TwoButtonsPanel(context).apply {
                        setPrimaryButtonText(string(R.string.tds_btn_add_broadcast_messages))
                        // The pending count starts at 0 and is formatted into the string, and
                        // InputPanel.setSecondaryButtonText replaces the text later.
                        setSecondaryButtonText(string(R.string.tds_btn_show_pending_messages, 0))
                        setEventListener(listener)
                    }
                } else {
                    // 24 is passed as iconSizeInDp. This branch reads only
                    // broadcastViewerFunctions from newConfig, so the nickname hint has no effect
                    // here.
                    PanelFactory.createFunctionPanel(context,
                        24,
                        isOneImBroadcast = UserProfileRegistry.isOneIM(),
                        functions = newConfig.broadcastViewerFunctions,
                        listener = listener
                    ).also {
                        it.id = R.id.tds_function_panel_input_panel
                    }
                }
            }
            else -> PanelFactory.createKeyboardPanel(context, newConfig, listener)
        }
    }
}
