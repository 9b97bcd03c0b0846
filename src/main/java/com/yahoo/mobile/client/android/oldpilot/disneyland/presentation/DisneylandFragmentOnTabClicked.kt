package com.yahoo.mobile.client.android.oldpilot.disneyland.presentation

// Logs the click only for positions that have a tab id
internal fun DisneylandFragment.handleTabClicked(position: Int) {
    // Positions without a tab id are ignored, so no click event is logged.
    val tabId = getTabId(position) ?: return
    yi13nSender.logTabClick(tabId)
}
