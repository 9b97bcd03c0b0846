/*
 * Holds the mutable state of a chat input panel in one place: the channel and its configuration,
 * sticker and feeling data, keyboard status, typed text, search progress, reply preview and
 * whether the panel is visible.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.PermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.ui.InputPanelLifecycleEventListener
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec

/**
 * A plain class rather than a data class, so equality is by identity and callers change its vars
 * in place; every field starts as null except the two zero counters and isVisible, which starts
 * true.
 */
internal class InputPanelState(
    var channelId: String? = null,
    var customConfig: TDSInputPanelConfig? = null,
    var channelType: TDSChannelType? = null,
    var channel: TDSChannel? = null,
    var listener: InputPanelLifecycleEventListener? = null,
    var stickerSuites: List<StickerSet.StickerSuites>? = null,
    var channelFeelings: List<ChannelFeeling>? = null,
    var keyboardStatus: KeyboardPanel.Status? = null,
    var inputText: String? = null,
    var searchPosition: Int = 0,
    var totalSearchResultSize: Int = 0,
    var replyMessagePreview: ReplyMessageViewUiSpec? = null,
    var permanentMenuConfig: PermanentMenuConfig? = null,
    var isVisible: Boolean = true
)
