package com.yahoo.mobile.client.android.tripledots.ui

import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.ui.channelheader.ChannelHeader
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelHeaderState
import java.lang.ref.WeakReference

/**
 * UI controller used to display the ChannelHeader.
 *
 */
class ChannelHeaderController(private val state: ChannelHeaderState) {

    /**
     * Held weakly so the controller never keeps a detached header alive.
     */
    private var channelHeaderRef: WeakReference<ChannelHeader>? = null

    private val channelHeader: ChannelHeader?
        get() = channelHeaderRef?.get()

    fun getChannelHeaderView(): ChannelHeader? {
        return channelHeader
    }

    /**
     * A channelHeader may attach and detach a few times,
     * so state are used to remember all updates in a channelHeader.
     */
    private fun restoreState(channelHeader: ChannelHeader) {
        channelHeader.setListener(state.listener)
        channelHeader.setConfig(state.config)
    }

    // Apis provider interfaces
    fun onAttachChannelHeader(channelHeader: ChannelHeader) {
        this.channelHeaderRef = WeakReference(channelHeader)
        restoreState(channelHeader)
    }

    fun onDetachChannelHeader() {
        channelHeaderRef = null
    }

    /**
     * The value is stored in state first, so it survives when no header is attached and the live
     * update is skipped.
     */
    fun setListener(listener: ChannelHeaderLifecycleEventListener?) {
        state.listener = listener
        channelHeader?.setListener(listener)
    }

    fun setConfig(config: ChannelHeaderConfig?) {
        state.config = config
        channelHeader?.setConfig(config)
    }
}
