package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

/**
 * Applies UI state based on whether the current user owns the profile.
 */
internal fun C2cProfileFragment.applyOwnerState(isOwner: Boolean) {
    // hide button panel when user is self
    binding.tdsButtonPanel.visibility = if (isOwner) View.GONE else View.VISIBLE
    updateOwnerView(isOwner)
    // Bottom padding equal to the panel height keeps the last shortcut visible above the button
    // panel.
    if (binding.tdsButtonPanel.visibility == View.VISIBLE) {
        binding.tdsRvShortcuts.setPadding(
            binding.tdsRvShortcuts.paddingLeft,
            binding.tdsRvShortcuts.paddingTop,
            binding.tdsRvShortcuts.paddingRight,
            binding.tdsButtonPanel.height
        )
    }
}
