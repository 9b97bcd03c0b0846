/*
 * Sends the belt setting analytics through Yi13nUtil, all under the card page space id and the
 * utility/cardlist section params; each event merges its own params onto screenParams.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class BeltSettingLoggerImpl : BeltSettingLogger {
    private val spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdCardPage
    private val screenParams = mapOf(
        Yi13nParam.P_SEC to "utility",
        Yi13nParam.P_SUBSEC to "cardlist"
    )

    override fun logCardListClick(beltCard: BeltCard, inShowingList: Boolean, position: Int) {
        // elm is userorder for a card in the shown list and default otherwise; it goes out with
        // the card key and position.
        val elementValue = if (inShowingList) "userorder" else "default"
        Yi13nUtil.logEvent(
            "utility_cardlist_click",
            spaceId,
            screenParams + mapOf(
                "pstcat" to beltCard.cardKey.fieldValue,
                Yi13nParam.CPOS to "$position",
                "elm" to elementValue
            ),
            true,
            Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logEditClick(operation: BeltSettingLogger.Operation) {
        // For edit actions pstcat carries the operation's i13nValue instead of a card key, for
        // example "save" for Operation.Save.
        Yi13nUtil.logEvent(
            "utility_edit_click",
            spaceId,
            screenParams + mapOf(
                "pstcat" to operation.i13nValue
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logEditDrag() {
        // Drags are logged as uncategorized rather than as tap events.
        Yi13nUtil.logEvent(
            "utility_edit_drag",
            spaceId,
            screenParams,
            eventTrigger = Yi13nUtil.EventTrigger.UNCATEGORIZED
        )
    }

    override fun logScreenView() {
        Yi13nUtil.logScreenView(
            "utility_screen",
            true,
            spaceId,
            screenParams
        )
    }
}
