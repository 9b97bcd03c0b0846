/*
 * Bridges a TopicChannelFragment to the delegate's ComponentProvider through a weak reference, so
 * the delegate never keeps the fragment alive.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.topicchannel

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.fragment.TopicChannelFragment
import java.lang.ref.WeakReference

internal class TopicChannelComponentProvider(
    private val fragmentRef: WeakReference<TopicChannelFragment>
) : TDSTopicChannelDelegate.ComponentProvider {

    private fun getFragmentOrNull() = fragmentRef.get()

    /**
     * Throws IllegalStateException when the fragment is gone, whereas refresh silently skips.
     */
    override val fragment: Fragment get() =
        getFragmentOrNull() ?: throw IllegalStateException("fragment is not yet created")

    override fun refresh() {
        getFragmentOrNull()?.refresh()
    }
}
