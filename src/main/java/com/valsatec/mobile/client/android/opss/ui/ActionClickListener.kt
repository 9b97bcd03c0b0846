/*
 * Routes a view click to one of several unrelated screens, chosen by the integer actionId given at
 * construction, so that one OnClickListener class can serve many buttons. The untyped target is
 * cast to whatever type that actionId expects, and a mismatch throws ClassCastException only when
 * the click happens. Each branch returns right after its calls, and any id outside 0 to 5 falls
 * through to the panel-click handler.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.view.View
import com.quatador.mobile.analytics.Config
import com.valsatec.mobile.client.android.opss.util.DebugOverlayShowHelper
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchPreviewDrawer
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.NewFeaturePanelEntryItemViewHolder

internal class ActionClickListener(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            // These are the same two steps as OverlayDismissListener.onDismiss, so closing by this
            // button and closing by dismissal leave the overlay and DebugOverlayShowHelper in the
            // same state.
            0 -> {
                (target as OPSSViewOverlay).suppress()
                DebugOverlayShowHelper.setShouldShowOverlay(false)
                return
            }
            1 -> {
                // Logs the smart link removal and puts the compose box back into text input
                val fragment = target as StreamFragment
                val params = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_link", "remove link")
                Analytics.logEvent("canvass_compose_smartlink_removed", true, Config.EventTrigger.TAP, params)
                fragment.r()
                fragment.f()
                // The !! throws NullPointerException when text is null, and the extra call runs
                // only when the text is empty.
                if (fragment.l0.text!!.isEmpty()) {
                    fragment.e()
                }
                fragment.D = InputState.INPUT_TYPE_TEXT
                return
            }
            2 -> {
                (target as UserActivityMessageViewModel).onMessageClicked()
                return
            }
            3 -> {
                CozyDiscoverFragment.onRetryRefreshClicked(target as CozyDiscoverFragment, v)
                return
            }
            4 -> {
                TabPreferenceSearchPreviewDrawer.onEmptyViewRetryClick(target as TabPreferenceSearchPreviewDrawer, v)
                return
            }
            5 -> {
                VideoStreamFragment.onRetryClicked(v, target as VideoStreamFragment)
                return
            }
            else -> {
                NewFeaturePanelEntryItemViewHolder.onPanelClick(target as YMenuPopupAdapter.ClickListener, v)
                return
            }
        }
    }
}
