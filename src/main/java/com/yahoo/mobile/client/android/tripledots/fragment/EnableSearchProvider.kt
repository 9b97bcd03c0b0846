/*
 * Function returning the enableSearch preference from PreferenceUtils, reading it again each time.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

private object EnableSearchProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return PreferenceUtils.enableSearch
    }
}
