/*
 * Sends price-comparison screen analytics through Yi13nUtil, tagging every event with one space id
 * read at construction. Each interface method chooses an event name and trigger and builds its own
 * key/value pairs, and most pass them through asParameter, which drops pairs whose value is null
 * or empty. log then lays those pairs over a copy of the shared default map holding moduleName and
 * a fixed subsec value. The screen view goes to Yi13nUtil directly with the defaults alone.
 * Nothing changes after construction, so the methods may be called in any order.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil

internal class PriceComparisonYi13NYi13NSender(moduleName: String) : IPriceComparisonYi13NSender {

    /**
     * Read once when the sender is built and reused for every event and screen view.
     */
    private val spaceId: Long = SpaceIdUtils.getSpaceIdGroup().spaceIdFeebee
    /**
     * Sent with every event and screen view; keys passed as extra in log replace these on a clash
     * because they are put in afterwards.
     */
    private val defaultParameter: Map<String, String> = mapOf(
        Yi13nParam.P_SEC to moduleName,
        "subsec" to "feebee"
    )

    // 値が null または空のペアは除外する
    private fun asParameter(list: List<Pair<String, String?>>): Map<String, String> =
        buildMap(capacity = list.size) {
            // Later pairs with the same key overwrite earlier ones; for example [elm to null, SLK
            // to "Tea"] yields only {SLK=Tea}.
            list.forEach {
                val (key, value) = it
                // isNullOrEmpty().not() does not smart-cast value to String, hence orEmpty()
                // below, which never yields an empty string at this point.
                if (value.isNullOrEmpty().not()) {
                    this[key] = value.orEmpty()
                }
            }
        }

    private fun log(
        eventName: String,
        fromUserInteraction: Boolean,
        eventTrigger: Yi13nUtil.EventTrigger,
        extra: Map<String, String>? = null
    ) {
        // A fresh copy of the defaults is made per call, so extras never leak into
        // defaultParameter or into later events; toMap() hands Yi13nUtil a read-only map.
        Yi13nUtil.logEvent(
            eventName,
            spaceId,
            defaultParameter.toMutableMap().apply {
                if (extra != null) {
                    putAll(extra)
                }
            }.toMap(),
            fromUserInteraction,
            eventTrigger
        )
    }

    /**
     * Sends only the default parameters, bypassing log and its extra merge.
     */
    override fun logScreenView() {
        Yi13nUtil.logScreenView(
            "feebee_screen",
            true,
            spaceId,
            defaultParameter
        )
    }

    /**
     * Click on a popular list entry; either field is dropped from the event when null or empty.
     */
    override fun logPopularListClick(productId: String?, productName: String?) {
        log(
            "feebee_popularlist_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                )
            )
        )
    }

    /**
     * Impressions use the UNCATEGORIZED trigger but still pass fromUserInteraction as true, like
     * every event sent through log.
     */
    override fun logPopularCouponImpression(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?
    ) {
        log(
            "feebee_popularitemcoupon_impression",
            true,
            Yi13nUtil.EventTrigger.UNCATEGORIZED,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    "pstcat" to seller,
                    Yi13nParam.P_CT to price
                )
            )
        )
    }

    /**
     * Same fields as the coupon impression plus clickTarget's value under pt.
     */
    override fun logPopularCouponClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
        clickTarget: IPriceComparisonYi13NSender.CouponClickTarget
    ) {
        log(
            "feebee_popularitemcoupon_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    "pstcat" to seller,
                    Yi13nParam.P_CT to price,
                    "pt" to clickTarget.value
                )
            )
        )
    }

    /**
     * Same four fields as the coupon events, without pt.
     */
    override fun logPopularItemClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?
    ) {
        log(
            "feebee_popularitem_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    "pstcat" to seller,
                    Yi13nParam.P_CT to price
                )
            )
        )
    }

    /**
     * Puts the group id under elm, the key the other events use for a single product id.
     */
    override fun logRecommendListClick(productGroupId: String?, title: String?) {
        log(
            "feebee_recommendlist_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productGroupId,
                    Yi13nParam.SLK to title
                )
            )
        )
    }

    /**
     * Mirrors logPopularItemClick field for field, differing only in event name.
     */
    override fun logRecommendItemClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?
    ) {
        log(
            "feebee_recommenditem_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    "pstcat" to seller,
                    Yi13nParam.P_CT to price
                )
            )
        )
    }

    /**
     * Mirrors logPopularCouponImpression under a recommend event name.
     */
    override fun logRecommendCouponImpression(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?
    ) {
        log(
            "feebee_recommenditemcoupon_impression",
            true,
            Yi13nUtil.EventTrigger.UNCATEGORIZED,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    "pstcat" to seller,
                    Yi13nParam.P_CT to price
                )
            )
        )
    }

    /**
     * Mirrors logPopularCouponClick, including the pt entry.
     */
    override fun logRecommendCouponClick(
        productId: String?,
        productName: String?,
        seller: String?,
        price: String?,
        clickTarget: IPriceComparisonYi13NSender.CouponClickTarget
    ) {
        log(
            "feebee_recommenditemcoupon_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    "pstcat" to seller,
                    Yi13nParam.P_CT to price,
                    "pt" to clickTarget.value
                )
            )
        )
    }

    /**
     * Sends the product name only; with a null or empty name the event carries just the defaults.
     */
    override fun logPersonalCouponImpression(productName: String?) {
        log(
            "feebee_mycouponitem_impression",
            true,
            Yi13nUtil.EventTrigger.UNCATEGORIZED,
            asParameter(
                listOf(
                    Yi13nParam.SLK to productName,
                )
            )
        )
    }

    /**
     * Has no seller parameter, so pstcat is never sent for personal coupon clicks.
     */
    override fun logPersonalCouponClick(
        productId: String?,
        productName: String?,
        price: String?,
        clickTarget: IPriceComparisonYi13NSender.CouponClickTarget
    ) {
        log(
            "feebee_mycouponitem_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            asParameter(
                listOf(
                    "elm" to productId,
                    Yi13nParam.SLK to productName,
                    Yi13nParam.P_CT to price,
                    "pt" to clickTarget.value,
                )
            )
        )
    }

    /**
     * Takes a non-null title and skips asParameter, so an empty string is still sent under SLK.
     */
    override fun logCategoryDisplay(categoryTitle: String) {
        log(
            "feebee_category_impression",
            true,
            Yi13nUtil.EventTrigger.UNCATEGORIZED,
            mapOf(
                Yi13nParam.SLK to categoryTitle
            )
        )
    }

    /**
     * Same direct mapOf as logCategoryDisplay, with no empty-value filtering.
     */
    override fun logCategoryItemClick(categoryName: String) {
        log(
            "feebee_category_click",
            true,
            Yi13nUtil.EventTrigger.TAP,
            mapOf(
                Yi13nParam.SLK to categoryName
            )
        )
    }

    /**
     * No extra map, so only the defaults are sent, with the SWIPE trigger.
     */
    override fun logCategorySwipe() {
        log(
            "feebee_category_swipe",
            true,
            Yi13nUtil.EventTrigger.SWIPE,
        )
    }
}
