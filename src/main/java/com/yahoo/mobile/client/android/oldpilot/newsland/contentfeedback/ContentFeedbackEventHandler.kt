/*
 * Logs tap events for the feedback flow through Yi13nUtil. Section, result position and subsection
 * come from a caller's provider, and either method returns without logging when that provider
 * gives null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil

object ContentFeedbackEventHandler {

    interface ContentFeedbackInfoProvider {
        /**
         * Read by destructuring in the order section, result position, subsection. Null means
         * there is nothing to log.
         */
        val contentFeedbackInfo: Triple<String, Long, String>?
    }

    fun onContentFeedbackClick(
        contentFeedbackInfoProvider: ContentFeedbackInfoProvider,
        optionName: String
    ) {
        // For example, a null triple ends the call here, so no event is sent.
        val (sec, resultPos, subsec) = contentFeedbackInfoProvider.contentFeedbackInfo ?: return
        Yi13nUtil.logEvent(
            "newsland_contentfeedback_click",
            resultPos,
            mapOf(
                Yi13nParam.P_SEC to sec,
                Yi13nParam.P_SUBSEC to subsec,
                "elm" to optionName
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * Logs the same fields as the feedback click, plus the content title under SLK and the uuid
     * under "g".
     */
    fun onProblemReportClick(
        contentFeedbackInfoProvider: ContentFeedbackInfoProvider,
        uuid: String,
        contentTitle: String,
        optionName: String
    ) {
        val (sec, resultPos, subsec) = contentFeedbackInfoProvider.contentFeedbackInfo ?: return
        Yi13nUtil.logEvent(
            "newsland_contentreport_click",
            resultPos,
            mapOf(
                Yi13nParam.P_SEC to sec,
                Yi13nParam.P_SUBSEC to subsec,
                Yi13nParam.SLK to contentTitle,
                "g" to uuid,
                "elm" to optionName
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }
}
