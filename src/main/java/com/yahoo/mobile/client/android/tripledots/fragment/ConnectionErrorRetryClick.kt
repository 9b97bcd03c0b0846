/*
 * Click handler for a connection error: it asks the core service to reconnect, then calls the
 * fragment's displayEmptyView with null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager

@Suppress("unused")
private class ConnectionErrorRetryClick(private val fragment: ChannelFragment) : (View) -> Unit {

    override fun invoke(v: View) {
        TDSCoreServiceManager.getService().connect()
        fragment.displayEmptyView(null)
    }
}
