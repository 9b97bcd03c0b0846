/*
 * Sends a view click to one of several screens, chosen by the actionId fixed at construction, with
 * target cast to the type that id expects. A wrong target type throws ClassCastException only when
 * the click happens. Most branches pass the clicked view on to a static handler, while the
 * StreamFragment and view-model branches act on the target directly. Unlike ActionClickListener,
 * the branches are single expressions with no early returns.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.view.View
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter
import com.yahoo.mobile.client.android.traffic.metro.SVGMetroFragment

internal class ViewClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Ids 0 to 6 each pick a handler, and every other value, including negatives, goes to the
        // SVGMetroFragment handler.
        when (actionId) {
            0 -> OPSSViewOverlay.copyStatsToClipboard(target as OPSSViewOverlay)
            1 -> {
                // Shows the keyboard when the message box already has focus, otherwise focuses it
                val fragment = target as StreamFragment
                // Only one call runs per click: a tap while unfocused only requests focus, and
                // showKeyboard is called only on a later tap once focus is held.
                if (fragment.l0.isFocused) {
                    KeyboardUtils.showKeyboard(fragment.l0)
                } else {
                    fragment.l0.requestFocus()
                }
            }
            2 -> (target as UserActivityMessageViewModel).onLinkMessageClicked()
            3 -> SearchBarView.onClearClicked(target as SearchBarView, v)
            4 -> CozyDiscoverFragment.onErrorRetryClicked(target as CozyDiscoverFragment, v)
            5 -> NewslandFragment.onTabSettingsClick(target as NewslandFragment, v)
            6 -> StreamFooter.onButtonClick(target as StreamFooter, v)
            else -> SVGMetroFragment.onTextBottomClicked(target as SVGMetroFragment, v)
        }
    }
}
