/*
 * Sends the discount screen's analytics. Each method logs one named Yi13nUtil event with the space
 * id, the shared section and subsection params, and any per-event extras such as positions. The
 * screen view is additionally sent to GoogleAnalyticsLogger. The common map is built once and
 * never changes, so calls can happen in any order.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger

class DiscountYi13NSender(
    private val pSec: String,
    private val pSubSec: String,
    private val spaceId: Long,
) : IDiscountYi13NSender {
    /**
     * Built once at construction and shared by every event. It carries the section and subsection
     * passed to the constructor.
     */
    private val commonParam: Map<String, String> = mapOf(
        Yi13nParam.P_SEC to pSec,
        Yi13nParam.P_SUBSEC to pSubSec,
    )

    /**
     * Null or empty extras return the shared map as is. Otherwise the extras are copied onto it,
     * and they win on a key clash. For example, common {P_SEC, P_SUBSEC} plus {"mpos" to "2"}
     * gives three entries.
     */
    private fun createDiscountCommonParam(additionParams: Map<String, String>? = null): Map<String, String> {
        return if (additionParams.isNullOrEmpty()) {
            commonParam
        } else {
            val map = commonParam.toMutableMap()
            map.putAll(additionParams)
            map.toMap()
        }
    }

    /**
     * The Yi13n screen view uses the fixed name with the common params. The GA screen name embeds
     * the subsection, so pSubSec "food" yields "newsland_default_food".
     */
    override fun logDiscountScreenView() {
        Yi13nUtil.logScreenView(
            name = "newsland_screen",
            fromUserInteraction = true,
            spaceId = spaceId,
            params = createDiscountCommonParam(),
        )
        GoogleAnalyticsLogger.logScreenView(
            screenName = "newsland_default_$pSubSec",
            pageType = GA4Params.PageType.HOME,
        )
    }

    /**
     * Positions are stringified because the params map is String to String. The banner event
     * carries sec, slk and mpos but no cpos.
     */
    override fun logBannerEntryClick(sec: String, slk: String, mpos: Int) {
        Yi13nUtil.logEvent(
            name = "discount_banner_click",
            spaceId = spaceId,
            params = createDiscountCommonParam(
                additionParams = mapOf(
                    "sec" to sec,
                    Yi13nParam.SLK to slk,
                    "mpos" to mpos.toString(),
                ),
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP,
        )
    }

    override fun logBigSignTap(mpos: Int, cpos: Int) {
        Yi13nUtil.logEvent(
            name = "discount_bigsign_click",
            spaceId = spaceId,
            params = createDiscountCommonParam(
                additionParams = mapOf(
                    "mpos" to mpos.toString(),
                    Yi13nParam.CPOS to cpos.toString(),
                ),
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP,
        )
    }

    /**
     * Swipe events carry only the common params and use the SWIPE trigger instead of TAP.
     */
    override fun logBigSignSwipe() {
        Yi13nUtil.logEvent(
            name = "discount_bigsign_swipe",
            spaceId = spaceId,
            params = createDiscountCommonParam(),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.SWIPE,
        )
    }

    override fun logHotClick(sec: String, slk: String, mpos: Int, cpos: Int) {
        Yi13nUtil.logEvent(
            name = "discount_hot_click",
            spaceId = spaceId,
            params = createDiscountCommonParam(
                additionParams = mapOf(
                    "sec" to sec,
                    Yi13nParam.SLK to slk,
                    "mpos" to mpos.toString(),
                    Yi13nParam.CPOS to cpos.toString(),
                ),
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP,
        )
    }

    /**
     * Unlike hot and topic clicks, the brand tap sends no sec value.
     */
    override fun logBrandWallTap(slk: String, mpos: Int, cpos: Int) {
        Yi13nUtil.logEvent(
            name = "discount_brand_click",
            spaceId = spaceId,
            params = createDiscountCommonParam(
                additionParams = mapOf(
                    Yi13nParam.SLK to slk,
                    "mpos" to mpos.toString(),
                    Yi13nParam.CPOS to cpos.toString(),
                ),
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP,
        )
    }

    override fun logBrandWallSwipe() {
        Yi13nUtil.logEvent(
            name = "discount_brand_swipe",
            spaceId = spaceId,
            params = createDiscountCommonParam(),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.SWIPE,
        )
    }

    /**
     * Sends the same keys as the hot click and differs only in the event name.
     */
    override fun logTopicClick(sec: String, slk: String, mpos: Int, cpos: Int) {
        Yi13nUtil.logEvent(
            name = "discount_topic_click",
            spaceId = spaceId,
            params = createDiscountCommonParam(
                additionParams = mapOf(
                    "sec" to sec,
                    Yi13nParam.SLK to slk,
                    "mpos" to mpos.toString(),
                    Yi13nParam.CPOS to cpos.toString(),
                ),
            ),
            fromUserInteraction = true,
            eventTrigger = Yi13nUtil.EventTrigger.TAP,
        )
    }
}
