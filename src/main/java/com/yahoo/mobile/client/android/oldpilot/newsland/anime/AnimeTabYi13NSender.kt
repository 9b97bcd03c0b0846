/*
 * Sends analytics for the anime tab through Yi13nUtil, tagging every screen view and tap event
 * with the constructor's space id and the same section and subsection pair. Tap events merge a
 * per-item slk value into that base map through createCommonParam before logging.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil

class AnimeTabYi13NSender(
    private val spaceId: Long
) : IAnimeTabYi13NSender {
    private val commonParam = mapOf(
        Yi13nParam.P_SEC to "video",
        Yi13nParam.P_SUBSEC to "animation"
    )

    /**
     * Returns the shared map as is when there is nothing to add. Otherwise it copies the map and
     * layers the extras on top, so an extra key equal to P_SEC or P_SUBSEC replaces the common
     * value while commonParam itself stays unchanged.
     */
    private fun createCommonParam(extraParams: Map<String, String>? = null): Map<String, String> {
        return if (extraParams.isNullOrEmpty()) {
            commonParam
        } else {
            commonParam.toMutableMap().apply { putAll(extraParams) }.toMap()
        }
    }

    override fun logScreenView() {
        Yi13nUtil.logScreenView(
            "video_screen",
            true,
            spaceId,
            createCommonParam()
        )
    }

    override fun logAnimeItemClick(slk: String) {
        Yi13nUtil.logEvent(
            "newsland_animation_click",
            spaceId,
            createCommonParam(
                mapOf(
                    Yi13nParam.SLK to slk
                )
            ),
            true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    override fun logHistoryItemClick(slk: String) {
        Yi13nUtil.logEvent(
            "newsland_animationhistorymodule_click",
            spaceId,
            createCommonParam(
                mapOf(
                    Yi13nParam.SLK to slk
                )
            ),
            true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }
}
