package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

// Interface for fragment objects hosted in activities
interface ActivityFragmentPage {
    // Scroll the page's content to the top
    fun onScrollToTop()
}
