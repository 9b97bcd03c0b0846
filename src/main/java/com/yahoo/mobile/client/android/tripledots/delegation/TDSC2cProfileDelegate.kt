/*
 * Joins the profile action and data hooks with a provider that exposes the hosting Fragment.
 */
package com.yahoo.mobile.client.android.tripledots.delegation

import androidx.fragment.app.Fragment

interface TDSC2cProfileDelegate : TDSC2cProfileActionDelegate, TDSC2cProfileDataDelegate {

    var componentProvider: ComponentProvider?

    interface ComponentProvider {
        val fragment: Fragment
    }
}
