/*
 * Maps one click to a navigation action, picked by actionType and applied to one untyped target.
 * Type 0 steps an onboarding pager forward or closes it. Types 1 and 2 act on the target directly:
 * one triggers back navigation on a fragment's activity and the other reports an image-message
 * click to a view model. The remaining types pass the target and the clicked view to static
 * handlers.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import com.valsatec.android.podcast.ui.discover.fragment.DiscoverPageFragment
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.CarrierViewHolder
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchPreviewDrawer

class NavigationClickListener(val target: Any, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                val onboardingView = target as ManageAccountsOnboardingView
                // The onboarding works as two steps. A tap on page 0 moves the pager to page 1,
                // and a tap on page 1 or any later page dismisses the view.
                if (onboardingView.viewPager.currentItem == 0) {
                    onboardingView.viewPager.currentItem = 1
                } else {
                    onboardingView.dismiss()
                }
            }
            1 -> {
                (target as DiscoverPageFragment).activity?.onBackPressed()
            }
            2 -> {
                (target as UserActivityMessageViewModel).onImageMessageClicked()
            }
            3 -> {
                SearchBarView.forwardClickToSearchInput(target as SearchBarView, v)
            }
            4 -> {
                DisneylandFragment.onSearchBarClick(target as DisneylandFragment, v)
            }
            5 -> {
                CarrierViewHolder.onCarrierClearClick(target as CarrierViewHolder, v)
            }
            else -> {
                // Any actionType other than 0 to 5 reaches this branch, so the target must then be
                // a TabPreferenceSearchPreviewDrawer.
                TabPreferenceSearchPreviewDrawer.onCancelClick(
                    target as TabPreferenceSearchPreviewDrawer,
                    v
                )
            }
        }
    }
}
