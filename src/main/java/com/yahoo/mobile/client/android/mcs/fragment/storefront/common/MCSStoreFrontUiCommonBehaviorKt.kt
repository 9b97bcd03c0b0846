/*
 * Opens a store-front URL in an in-app page when one is available, tagged with the tab's id and
 * title. Otherwise it falls back to the configured behavior delegate.
 */
@file:JvmName("MCSStoreFrontUiCommonBehaviorKt")

package com.yahoo.mobile.client.android.mcs.fragment.storefront.common

import android.content.Context
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.MCSPageProvider
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider
import com.yahoo.mobile.client.android.mcs.util.appendCampaignParams

internal fun Context.openUrl(
    tabData: MCSStoreFrontProvider.TabData,
    url: String
) {
    // Blank URLs are ignored. Campaign parameters are appended separately for the page intent and
    // for the fallback.
    if (url.isBlank()) return
    val activityIntent = MCSPageProvider.getPageIntent(this, url.appendCampaignParams(), true)
        ?.apply {
            putExtra("com.yahoo.mobile.client.android.mcs.TabId", tabData.tabId)
            putExtra("com.yahoo.mobile.client.android.mcs.TabName", tabData.title)
        }
    // When getPageIntent returns null, the delegate's openContentUrl handles the URL instead.
    if (activityIntent != null) {
        startActivity(activityIntent)
    } else {
        MCSCore.config.behaviorDelegate.openContentUrl(url.appendCampaignParams())
    }
}
