/*
 * Joins the view and action delegate contracts into one object that also gets a ComponentProvider
 * for reaching the hosting fragment and showing feature hints.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.discover

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType

interface TDSDiscoverDelegate : TDSDiscoverViewDelegate, TDSDiscoverActionDelegate {

    interface ComponentProvider {

        val fragment: Fragment

        fun showFeatureHint(type: TDSFeatureHintType)
    }

    var componentProvider: ComponentProvider?
}
