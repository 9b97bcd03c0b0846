/*
 * Shows the profile header's menu as a focusable popup anchored to the more button. Choosing
 * delete friend dismisses the popup and waits for a confirmation dialog in a lifecycle-bound
 * coroutine. The friend is deleted through the view model only if the user confirms.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileHeaderMenuPopupWindow
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

internal fun C2cProfileFragment.showHeaderMenu() {
    val popUpWindow = C2cProfileHeaderMenuPopupWindow(requireThemedContext())
    popUpWindow.isFocusable = true

    popUpWindow.eventListener = object : C2cProfileHeaderMenuPopupWindow.EventListener {
        override fun onDeleteFriendClicked() {
            lifecycleScope.launchWhenCreated {
                popUpWindow.dismiss()
                val isConfirmed = dialogueFactory.confirmDeleteFriend(themedContext, childFragmentManager)
                if (isConfirmed) {
                    viewModel.deleteFriend()
                }
            }
        }

    }

    // The negative y offset lifts the popup so its top sits 16dp below the anchor's top; for a
    // 48px anchor at 2x density, that gives -(48 - 32) = -16.
    popUpWindow.showAsDropDown(
        binding.tdsC2cProfileMore,
        0, -(binding.tdsC2cProfileMore.measuredHeight - getDpInt(16))
    )
}
