package com.yahoo.mobile.client.android.tripledots.fragment

/**
 * Refreshes privacy lock visibility for a shortcut.
 */
internal fun C2cProfileFragment.refreshPrivacyLock(id: String) {
    // A null owner flag, such as before the view model has loaded it, is treated as not the owner.
    val isOwner = viewModel.isOwner.value ?: false
    val shortcuts = shortcutAdapter.currentList
    updatePrivacyLock(isOwner, shortcuts, id)
}
