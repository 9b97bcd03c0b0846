package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut

/**
 * Displays shortcuts in the RecyclerView and toggles divider visibility.
 */
internal fun C2cProfileFragment.showShortcuts(shortcuts: List<TDSC2cProfileShortcut>) {
    shortcutAdapter.submitList(shortcuts)
    // The divider is hidden when the shortcut list is empty.
    binding.tdsC2cProfileDivider.visibility =
        if (shortcuts.isEmpty()) View.GONE else View.VISIBLE
}
