/*
 * Sends analytics events for the shortcut setting screen: edit taps tagged by operation, drags,
 * and screen views. All events share one space id and a fixed section and subsection pair. Screen
 * views are also sent to GoogleAnalyticsLogger under their own screen name.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger

class YMenuSettingYi13NSender : IYMenuSettingYi13NSender {

    /**
     * Looked up once, when the instance is constructed.
     */
    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdYmenu

    private val commonParam = mapOf(
        Yi13nParam.P_SEC to "common",
        Yi13nParam.P_SUBSEC to "ymenu"
    )

    /**
     * With no extras, the shared map is returned as is. Otherwise it is copied and the extras are
     * added, so an extra key equal to a common one replaces its value.
     */
    private fun createCommonParam(extraParams: Map<String, String>? = null): Map<String, String> {
        if (extraParams.isNullOrEmpty()) {
            return commonParam
        }
        return commonParam.toMutableMap().apply {
            putAll(extraParams)
        }.toMap()
    }

    override fun logEditClick(operation: IYMenuSettingYi13NSender.Operation) {
        // Example: Operation.Remove sends the two common entries plus pstcat=remove.
        Yi13nUtil.logEvent(
            "ymenu_edit_click",
            spaceId,
            createCommonParam(
                mapOf("pstcat" to (operation.i13nValue))
            ),
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logEditDrag() {
        Yi13nUtil.logEvent(
            "ymenu_edit_drag",
            spaceId,
            createCommonParam(),
            true,
            Yi13nUtil.EventTrigger.UNCATEGORIZED
        )
    }

    override fun logScreenView() {
        Yi13nUtil.logScreenView("ymenu_edit_screen", true, spaceId, createCommonParam())
        GoogleAnalyticsLogger.logScreenView(
            "ymenu_setting",
            GA4Params.PageType.UTILITY
        )
    }
}
