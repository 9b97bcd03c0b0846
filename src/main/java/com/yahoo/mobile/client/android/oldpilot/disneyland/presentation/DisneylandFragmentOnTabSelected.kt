/*
 * On tab selection, updates the page background color for that position, then refreshes the
 * scroll-aware info provider.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.presentation

internal fun DisneylandFragment.handleTabSelected(
    position: Int,
) {
    updatePageBackgroundColor(position)
    updateScrollAwareInfoProvider()
}
