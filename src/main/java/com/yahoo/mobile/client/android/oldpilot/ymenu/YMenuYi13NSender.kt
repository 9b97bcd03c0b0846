/*
 * Logs the menu's analytics events. Taps and screen views go to Yi13nUtil under the menu space ID,
 * with section and subsection parameters, and screen views also go to Google Analytics. Each
 * tapped item's kind is mapped to an event name and its slk is attached as an extra parameter. A
 * tap is dropped when no event name applies.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.AppDownloadItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.MonEntryItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenu13nItem

class YMenuYi13NSender : IYMenuYi13NSender {

    private val spaceId: Long = SpaceIdUtils.getSpaceIdGroup().spaceIdYmenu

    private val commonParam = mapOf(
        Pair(Yi13nParam.P_SEC, "exploreland"),
        Pair(Yi13nParam.P_SUBSEC, "ymenu"),
    )

    /**
     * Returns the shared map unchanged when no extras are given. Otherwise it copies the map, so
     * the extras never alter commonParam, and an extra key equal to a common key overrides the
     * common value.
     */
    private fun createCommonParam(extraParams: Map<String, String>? = null): Map<String, String> {
        if (extraParams.isNullOrEmpty()) {
            return commonParam
        }
        return commonParam.toMutableMap().also {
            it.putAll(extraParams)
        }.toMap()
    }

    /**
     * A null eventId sends nothing; otherwise the slk value is added under Yi13nParam.SLK.
     */
    private fun logEventClick(eventId: String?, slk: String) {
        eventId?.let {
            Yi13nUtil.logEvent(
                it,
                spaceId,
                createCommonParam(
                    mapOf(Pair(Yi13nParam.SLK, slk))
                ),
                true,
                Yi13nUtil.EventTrigger.TAP
            )
        }
    }

    /**
     * Item types other than those matched here, and ShortcutItem subtypes other than the two
     * matched, give a null event ID, so no event is logged for them.
     */
    override fun logMenuItemClicked(item: YMenu13nItem) {
        val eventId: String? = when (item) {
            is MonEntryItem -> {
                "ymenu_mon_click"
            }
            is ShortcutItem -> {
                when (item) {
                    is ShortcutItem.UserDefinedItem -> {
                        "ymenu_service_pin_click"
                    }
                    is ShortcutItem.DefaultItem -> {
                        when {
                            (item.isTypeBC) -> {
                                "ymenu_bc_click"
                            }
                            else -> {
                                "ymenu_service_click"
                            }
                        }
                    }
                    else -> null
                }
            }
            is AppDownloadItem -> {
                "ymenu_appdownload_click"
            }
            else -> null
        }
        logEventClick(eventId, item.slk)
    }

    override fun logShortcutAddClicked(title: String) {
        // Reuses the pinned-shortcut click event, passing the title as the slk.
        logEventClick("ymenu_service_pin_click", title)
    }

    override fun logScreenView() {
        Yi13nUtil.logScreenView(
            "ymenu_screen",
            true,
            spaceId,
            createCommonParam()
        )

        GoogleAnalyticsLogger.logScreenView(
            "ymenu_home",
            GA4Params.PageType.MINIHOME
        )
    }
}
