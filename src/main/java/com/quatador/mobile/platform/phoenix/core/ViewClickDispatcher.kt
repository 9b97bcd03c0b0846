/*
 * Routes a view click to one of nine handlers chosen by an integer code. Each handler casts the
 * stored target to the type it expects. Code and target are fixed at construction, so a target
 * that doesn't match its code fails with a cast exception only when the click arrives.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.canvass.userprofile.ui.widget.UserActivityMessageView
import com.yahoo.mobile.client.android.abu.common.view.invokeClickAction
import com.yahoo.mobile.client.android.abuwebbrowser.view.BrowserBookmarkButton
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.CarrierViewHolder
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchPreviewDrawer

/**
 * A basic [View.OnClickListener] that dispatches clicks to the handler selected by [actionType].
 */
class ViewClickDispatcher(
    private val target: Any,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Codes 0 through 7 each pick a specific handler, and any other value, including
        // negatives, falls to the search preview drawer's save handler.
        when (actionType) {
            0 -> (target as ManageAccountsOnboardingView).dismiss()
            1 -> {
                val fragment = target as DiscoverPageFragment
                // The configured event handler, if any, is notified before the search page opens
                // with the fragment's context.
                PCTSdk.sConfig.uiConfig.discoverPageConfig.eventHandler?.onSearchButtonClick()
                PCTSdk.showSearchPage(fragment.requireContext())
            }
            2 -> {
                val view = target as UserActivityMessageViewModel
                UserActivityMessageView.DEFAULT_IMAGE_MODE
                view.onUpVoteClicked()
            }
            // Code 3 passes the clicked view and the target, treated as a no-argument function, to
            // a shared click helper.
            3 -> invokeClickAction(view, target as () -> Unit)
            // Codes 4 to 7 pass both the target and the clicked view to a static handler on the
            // target's own class.
            4 -> BrowserBookmarkButton.onBookmarkClicked(target as BrowserBookmarkButton, view)
            5 -> ClipStreamFragment.refreshOnEmptyViewClick(target as ClipStreamFragment, view)
            6 -> CarrierViewHolder.onCarrierCopyClick(target as CarrierViewHolder, view)
            7 -> OnboardingFragment.onSkipClicked(target as OnboardingFragment, view)
            else -> TabPreferenceSearchPreviewDrawer.onSaveClick(target as TabPreferenceSearchPreviewDrawer, view)
        }
    }
}
