/*
 * Logs a screen view for one save list page. Every page type sends the same save_screen event with
 * a shared space ID and section parameters. Media content and browser bookmarks also send their
 * own Google Analytics screen name.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger

class MySaveListI13nLogger(private val pageType: MySaveListFragment.PageType) {

    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdSave

    /**
     * Sent with every screen view. The page type's i13nName under "pt" is the only value that
     * differs between pages.
     */
    private val basicParams = mapOf<String, String>(
        Yi13nParam.P_SEC to "common",
        Yi13nParam.P_SUBSEC to "save",
        "pt" to pageType.i13nName
    )

    fun logScreenView() {
        // The map is passed as a fresh mutable copy, so basicParams stays unchanged for later
        // calls.
        Yi13nUtil.logScreenView("save_screen", true, spaceId, basicParams.toMutableMap())
        when (pageType) {
            MySaveListFragment.PageType.MEDIA_CONTENT -> {
                GoogleAnalyticsLogger.logScreenView("save_content", GA4Params.PageType.MINIHOME)
            }
            MySaveListFragment.PageType.RESTAURANT -> {
                // No Google Analytics screen view for restaurants
            }
            MySaveListFragment.PageType.BROWSER_BOOKMARK -> {
                GoogleAnalyticsLogger.logScreenView("save_bookmark", GA4Params.PageType.MINIHOME)
            }
        }
    }
}
