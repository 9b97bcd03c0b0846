/*
 * Turns coupon lists into parcelable UI items for a coupon-acquiring screen, each carrying a view
 * state and an availability hint message. transformToUIModel builds one item per acquirable coupon
 * through from, which reads the coupon's time-based flags against a single current time, formats
 * the start times and then sets the initial view state and hint. Coupons found in the acquired
 * list then override matching items to the acquired state and, if used, to used. The view state,
 * isAcquirable and couponAvailableMsg are mutable, and setAvailableMessage reads the view state,
 * so it must run after whichever state setter applies.
 */
package com.yahoo.mobile.client.android.mcs.uimodel.coupon

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.ECCoupon
import com.yahoo.mobile.client.android.mcs.model.UserTargeting
import com.yahoo.mobile.client.android.mcs.util.MCSCouponDisplayUtils
import kotlinx.parcelize.Parcelize
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 *  Define UI info
 */
@Parcelize
data class AcquireCouponItem(
        val campaignId: String?,
        val imageUrl: String?,
        val discountDisplayText: String?,
        val title: String?,
        val description: String?,
        val appliedProductImageUrlList: List<String>?,
        val shareMessage: String?,
        val y13nName: String?,
        var acquireActionViewState: AcquireActionViewState? = null,
        val minTotalThreshold: Int,
        val viewCode: String?,
        private val acquireStartTimeText: String?,
        private val redeemStartTimeText: String?,
        var couponAvailableMsg: String? = null,
        var isUsed: Boolean,
        val isOutOfStock: Boolean,
        val isAcquireStart: Boolean,
        val isAcquireEnd: Boolean,
        val isAcquireStop: Boolean,
        var isRedeemStart: Boolean,
        private var isAcquirable: Boolean = false,
        val acquireStartTime: Date?,
        val acquireEndTime: Date?,
        val acquireStopTime: Date?,
        val redeemStartTime: Date?,
        val redeemEndTime: Date?,
        val redeemStopTime: Date?,
        val isDualPromotion: Boolean
) : Parcelable {

    enum class AcquireActionViewState {
        ACQUIRABLE, ACQUIRING, ACQUIRED, ACQUIRED_WITH_ANIMATION, NOT_ACQUIRABLE, NOT_YET_START, NEW_USER
    }

    /**
     * Exposes the private flag, which is true after setAcquirable even when the resulting state is
     * NOT_YET_START or NOT_ACQUIRABLE, and false after setAcquired or setNewUserOnly.
     */
    fun isAcquirable() = isAcquirable

    fun isNewUser(): Boolean {
        return acquireActionViewState == AcquireActionViewState.NEW_USER
    }

    // Set not yet start if now is before acquire start time
    fun setAcquirable() {
        isAcquirable = true
        // Not having started takes priority over everything else. For example, with the start
        // reached, in stock and not ended or stopped, the state is ACQUIRABLE, and any one of out
        // of stock, ended or stopped gives NOT_ACQUIRABLE.
        acquireActionViewState =
            if (!isAcquireStart) {
                AcquireActionViewState.NOT_YET_START
            } else {
                if (!isOutOfStock && !isAcquireEnd && !isAcquireStop) {
                    AcquireActionViewState.ACQUIRABLE
                } else {
                    AcquireActionViewState.NOT_ACQUIRABLE
                }
            }
    }

    fun setAcquired() {
        isAcquirable = false
        acquireActionViewState = AcquireActionViewState.ACQUIRED
    }

    /**
     * Picks the hint from the current view state, so it is recomputed after each state change.
     * When no earlier branch matches, the message depends only on isRedeemStart and is null once
     * redeeming has begun. orEmpty covers null texts, but from passes "" for missing times anyway.
     */
    fun setAvailableMessage() {
        couponAvailableMsg =
            if (acquireActionViewState == AcquireActionViewState.NOT_YET_START) {
                string(R.string.mcs_coupon_acquired_end_hint_message)
            } else if (acquireActionViewState == AcquireActionViewState.ACQUIRABLE && !isAcquireStart){
                string(R.string.mcs_coupon_redeemable_hint_message, acquireStartTimeText.orEmpty())
            } else {
                if (!isRedeemStart) {
                    string(R.string.mcs_coupon_available_hint_message, redeemStartTimeText.orEmpty())
                } else {
                    null
                }
            }
    }

    fun setNewUserOnly() {
        isAcquirable = false
        acquireActionViewState = AcquireActionViewState.NEW_USER
    }

    companion object {
        /**
         * Both formats use the default locale and time zone; the date-only one is for the redeem
         * start and the date-time one for the acquire start.
         */
        private val DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        private val DATE_TIME_FORMAT: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

        /**
         * Returns an empty list when the acquirable result or its coupons are null or empty; the
         * acquired result itself must not be null.
         */
        fun transformToUIModel(acquirableCouponList: CouponResult?,
                               acquiredCouponList: CouponResult, userTargeting: UserTargeting?): List<AcquireCouponItem> {
            val transformResult = mutableListOf<AcquireCouponItem>()
            val acquirableCoupons = acquirableCouponList?.coupons
            if (!acquirableCoupons.isNullOrEmpty()) {
                // Coupons with a null campaign id or that are re-acquirable are left out of both
                // sets, so their matching items keep the state from from.
                val acquiredCampaignIdSet = mutableSetOf<String?>()
                val usedCampaignIdSet = mutableSetOf<String?>()
                // collect acquired and used campaign ids
                for (coupon in acquiredCouponList.coupons) {
                    // If coupon's campaign id is null or is allowed to re-acquire, do not record
                    val campaignId = coupon.campaignId
                    if (campaignId == null || (coupon.isReAcquirable())) {
                        continue
                    }
                    acquiredCampaignIdSet.add(campaignId)
                    if(coupon.isUsed()) {
                        // If coupon is acquired and used, record it.
                        usedCampaignIdSet.add(campaignId)
                    }
                }
                // if a coupon has been acquired and not allowed re-acquire, set its state
                for (coupon in acquirableCoupons) {
                    // Items are added in the same order as the acquirable coupons.
                    val uiModel = from(coupon, userTargeting)
                    transformResult.add(uiModel)
                    if (uiModel.campaignId != null && acquiredCampaignIdSet.contains(uiModel.campaignId)) {
                        // This overrides any state from from, including NEW_USER, and the message
                        // is then rebuilt for the ACQUIRED state.
                        uiModel.setAcquired()
                        uiModel.setAvailableMessage()
                        if (usedCampaignIdSet.contains(uiModel.campaignId)) {
                            // Only ever raises isUsed to true; otherwise the value read from the
                            // coupon in from stays.
                            uiModel.isUsed = true
                        }
                    }
                }
            }
            return transformResult
        }

        private fun from(coupon: ECCoupon, userTargeting: UserTargeting?): AcquireCouponItem {
            val calendar = Calendar.getInstance()
            // All four time flags below are computed from this one instant, so they agree with
            // each other.
            val now = calendar.time

            // The arguments are positional; the view state and message start as null and
            // isAcquirable as false, and the calls below fill them in.
            val uiModel = AcquireCouponItem(
                coupon.campaignId,
                coupon.images?.firstOrNull()?.url,
                MCSCouponDisplayUtils.getDiscountDisplayText(coupon),
                coupon.redeemConditions?.desc,
                coupon.title,
                coupon.productImage,
                coupon.title,
                coupon.title,
                null,
                coupon.redeemConditions?.minTotalThreshold ?: 0,
                coupon.viewCode,
                coupon.acquireStartTime?.let { time ->
                    DATE_TIME_FORMAT.format(time)
                } ?: "",
                coupon.redeemStartTime?.let { time ->
                    DATE_FORMAT.format(time)
                } ?: "",
                null,
                coupon.isUsed(),
                coupon.isOutOfStock(),
                coupon.isAcquireStart(now),
                coupon.isAcquireEnd(now),
                coupon.isAcquireStop(now),
                coupon.isRedeemStart(now),
                false,
                coupon.acquireStartTime,
                coupon.acquireEndTime,
                coupon.acquireStopTime,
                coupon.redeemStartTime,
                coupon.redeemEndTime,
                coupon.redeemStopTime,
                coupon.isDualPromotion()
            )
            uiModel.setAcquirable()
            uiModel.setAvailableMessage()
            // Applies only when targeting is known and the user is not new; with null targeting
            // the state is kept. Because this runs after setAvailableMessage, the message still
            // reflects the earlier state.
            if (coupon.isNewUser() && userTargeting != null) {
                if (!userTargeting.isNewUser()) {
                    uiModel.setNewUserOnly()
                }
            }
            return uiModel
        }
    }

}
