/*
 * Contract for a host that receives scroll offsets and supplies the scroll distance tied to
 * back-to-top.
 */
package com.yahoo.mobile.client.android.abu.common.navigation

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils

interface BackToTopHost {
    fun onPageScrolled(y: Int = 0, dy: Int = 0)
    val backToTopThreshold: Int
        get() {
            val fragment = this as? Fragment
            val fragmentView = fragment?.view
            val height = if (fragment != null && fragmentView != null) fragmentView.measuredHeight else 0
            return if (height > 0) {
                height
            } else {
                ContextUtils.getDisplayHeightPixels(fragment?.activity, false, false)
            }
        }
}
