/*
 * Runnable that pushes a top offset into the NewslandFragment's pager adapter, so the offset can
 * be applied later, for example when posted to a view.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import android.view.View

class AdjustTopOffsetRunnable(
    private val view: View,
    private val fragment: NewslandFragment,
    private val offset: Int
) : Runnable {
    override fun run() {
        (fragment.viewPager.adapter as? NewslandFragment.PagerAdapter)?.apply {
            updateAdjustTopOffset(offset)
        }
    }
}
