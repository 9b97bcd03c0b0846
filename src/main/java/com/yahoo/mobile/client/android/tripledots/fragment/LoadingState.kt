package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View

/**
 * Updates UI elements while profile data is loading.
 */
internal fun C2cProfileFragment.updateLoadingState(loading: Boolean) {
    loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    // The self-introduction can be edited only by the owner, and only after loading ends.
    binding.tdsSelfIntroduction.isEnabled = !loading && viewModel.isOwner.value == true
}
