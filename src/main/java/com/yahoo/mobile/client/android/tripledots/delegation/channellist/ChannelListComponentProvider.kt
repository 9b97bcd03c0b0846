/*
 * Gives delegates the channel list pager fragment through a weak reference, so holding the
 * provider does not keep the fragment alive. Reading fragment after the referent is gone throws
 * IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListPagerFragment

import java.lang.ref.WeakReference

internal class ChannelListComponentProvider(private val fragmentRef: WeakReference<ChannelListPagerFragment>) :
    TDSChannelListDelegate.ComponentProvider {

    private fun getFragmentOrNull(): ChannelListPagerFragment? {
        return fragmentRef.get()
    }

    override val fragment: Fragment
        get() = checkNotNull(getFragmentOrNull()) { "fragment is not yet created" }

}
