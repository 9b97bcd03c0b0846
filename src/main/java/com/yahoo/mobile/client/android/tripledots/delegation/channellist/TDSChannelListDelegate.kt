/*
 * Joins the view and action delegate contracts and adds a slot through which the delegate can be
 * given a Fragment.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import androidx.fragment.app.Fragment

interface TDSChannelListDelegate : TDSChannelListViewDelegate, TDSChannelListActionDelegate {

    var componentProvider: ComponentProvider?

    interface ComponentProvider {
        val fragment: Fragment
    }
}
