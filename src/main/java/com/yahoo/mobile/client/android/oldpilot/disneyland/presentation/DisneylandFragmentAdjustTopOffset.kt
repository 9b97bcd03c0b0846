package com.yahoo.mobile.client.android.oldpilot.disneyland.presentation

import android.view.View

// Passes the view's height to the pager adapter as its top offset
internal fun DisneylandFragment.adjustTopOffset(view: View) {
    (binding.disneylandMainViewpager.adapter as? DisneylandFragment.PagerAdapter)?.updateAdjustTopOffset(view.height)
}
