/*
 * Models a coupon campaign that Gson deserializes (with timestamp keys mapped onto Date fields and
 * "id" accepted for campaignId) and that is passed between components as a Parcelable. Nested
 * types hold images, redeem limits, redeem conditions and the discount rule. The methods derive
 * display state from these fields alone. The date checks compare a stored time against a date the
 * caller supplies, the stock and usage checks compare counts and status strings, and
 * getPromotionDesc combines redeemConditions and discountRule into promotion text.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.os.Parcelable
import androidx.annotation.StringDef
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.text.ParseException
import java.util.Date
import kotlin.jvm.Transient
import kotlinx.parcelize.Parcelize

/**
 * Coupon model, deserialized with Gson and passed around as a Parcelable.
 */
@Parcelize
@StabilityInferred(parameters = 0)
data class ECCoupon(
    /**
     * ECCoupon Campaign id.
     */
    @SerializedName(value = "campaignId", alternate = ["id"])
    val campaignId: String? = null,

    /**
     * Title of ECCoupon.
     */
    val title: String? = null,

    /**
     * Description of ECCoupon.
     */
    val description: String? = null,

    /**
     * List of ECCoupon images.
     */
    val images: List<Image>? = null,

    /**
     * ECCoupon code status.
     */
    val couponCodeStatus: String? = null,

    /**
     * ECCoupon redeem limits.
     */
    val redeemLimits: RedeemLimits? = null,

    /**
     * The conditions for user redeem.
     */
    val redeemConditions: RedeemConditions? = null,

    /**
     * Describe what kind of ECCoupon discount way user can use.
     */
    val discountRule: DiscountRule? = null,

    /**
     * What kind of discount types.
     */
    val discountTools: List<String>? = null,

    /**
     * The CampaignStartDate.
     */
    @SerializedName("acquireStartTs")
    val acquireStartTime: Date? = null,

    /**
     * The CampaignEndDate.
     */
    @SerializedName("acquireEndTs")
    val acquireEndTime: Date? = null,

    /**
     * Indicates an ECCoupon has stopped acquiring.
     */
    @SerializedName("acquireStopTs")
    val acquireStopTime: Date? = null,

    @SerializedName("redeemStartTs")
    val redeemStartTime: Date? = null,

    @SerializedName("redeemEndTs")
    val redeemEndTime: Date? = null,

    @SerializedName("redeemStopTs")
    val redeemStopTime: Date? = null,

    val acquiredTotal: Int = 0,

    val singleBestTrialDiscountPrice: String? = null,

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("2020/8/4 Can't find the field on Apex and Enterprise Github. But we use it, it's weird.")
    val isPriceConstrain: Boolean = false,

    /**
     * A flag to help Re-acquire function.
     */
    val acquireStatus: MCSCouponStatus? = null,

    val type: String? = null,

    val viewCode: String? = null,

    @Transient
    var productImage: List<String> = emptyList()
) : Parcelable {

    /**
     * Enum of DiscountRuleType, useful for UI discount rule rendering.
     */
    enum class DiscountRuleType {
        /**
         * Indicates a percentage-based coupon discount.
         */
        @SerializedName("PERCENTAGE_BASED")
        PERCENTAGE_BASED,

        /**
         * Indicates a fixed-amount coupon discount.
         */
        @SerializedName("FIXED_BASED")
        FIXED_BASED,
    }

    @Parcelize
    @StabilityInferred(parameters = 0)
    data class Image(
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0
    ) : Parcelable

    /**
     * Both limits default to -1 when absent, and isOutOfStock treats a perCampaign of -1 as having
     * no cap.
     */
    @Parcelize
    @StabilityInferred(parameters = 0)
    data class RedeemLimits(
        val perCampaign: Int = -1,
        val perUser: Int = -1
    ) : Parcelable

    /**
     * Both thresholds default to 0, and a value of 0 counts as unset in isAvailable and
     * getPromotionDesc.
     */
    @Parcelize
    @StabilityInferred(parameters = 0)
    data class RedeemConditions(
        val lineType: String? = null,
        val desc: String? = null,
        val tags: List<String>? = null,
        val deviceTags: List<String>? = null,
        @UserTag val userTags: List<String>? = null,
        val minTotalThreshold: Int = 0,
        val minQuantityThreshold: Int = 0
    ) : Parcelable {

        /**
         * Source-retained, so it only lets lint check the values assigned to userTags and has no
         * effect at runtime or on Gson.
         */
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(
            USER_TAG_ALL,
            USER_TAG_NEW_USER,
            USER_TAG_VIP,
            USER_TAG_COBRANDCARD,
            USER_TAG_UNDEFINE
        )
        annotation class UserTag

        /**
         * True when at least one threshold is positive; getPromotionDesc returns an empty string
         * when this is false.
         */
        fun isAvailable(): Boolean {
            return (minTotalThreshold > 0 || minQuantityThreshold > 0)
        }

        companion object {
            const val USER_TAG_ALL = "ALL"
            const val USER_TAG_NEW_USER = "NEW_USER"
            const val USER_TAG_VIP = "VIP"
            const val USER_TAG_COBRANDCARD = "COBRANDCARD"
            const val USER_TAG_UNDEFINE = "UNDEFINE"
        }
    }

    @Parcelize
    data class DiscountRule(
        val fixed: String? = null,
        val percentage: String? = null,
        val type: DiscountRuleType? = null,
        val target: String? = null
    ) : Parcelable

    /**
     * Parses the string as a double and truncates toward zero, so "199.9" gives 199, and null or
     * non-numeric text gives 0.
     */
    fun discountPrice(): Int =
        singleBestTrialDiscountPrice?.toDoubleOrNull()?.toInt() ?: 0

    /**
     * Whether the coupon is limited to new users.
     */
    fun isNewUser(): Boolean {
        // Comparing with true turns a missing redeemConditions or userTags into false.
        return redeemConditions?.userTags?.contains(RedeemConditions.USER_TAG_NEW_USER) == true
    }

    fun isReAcquirable(): Boolean {
        return acquireStatus == MCSCouponStatus.OK
    }

    /**
     * The comparison is strict, so a start time equal to curDate returns false; a null time also
     * returns false. isAcquireEnd, isAcquireStop and isRedeemStart follow the same rule.
     */
    fun isAcquireStart(curDate: Date): Boolean {
        return if (acquireStartTime == null) {
            false
        } else {
            acquireStartTime.time < curDate.time
        }
    }

    fun isAcquireEnd(curDate: Date): Boolean {
        return if (acquireEndTime == null) {
            false
        } else {
            acquireEndTime.time < curDate.time
        }
    }

    fun isAcquireStop(curDate: Date): Boolean {
        return if (acquireStopTime == null) {
            false
        } else {
            acquireStopTime.time < curDate.time
        }
    }

    fun isRedeemStart(curDate: Date): Boolean {
        return if (redeemStartTime == null) {
            false
        } else {
            redeemStartTime.time < curDate.time
        }
    }

    fun isUsed(): Boolean {
        // This is an exact, case-sensitive match, and a null status returns false.
        return ("TOTALLY_REDEEMED" == couponCodeStatus)
    }

    fun isOutOfStock(): Boolean {
        return if (redeemLimits == null) {
            false
        } else {
            // For example, perCampaign 100 with acquiredTotal 100 is out of stock, and with 99 it
            // is not.
            redeemLimits.perCampaign != -1 && acquiredTotal >= redeemLimits.perCampaign
        }
    }

    fun isRestrictedType(): Boolean {
        return type == "RESTRICTED"
    }

    /**
     * A dual promotion coupon has at least 2 discount tools, including both "CP" and "PP".
     */
    fun isDualPromotion(): Boolean {
        val tools = discountTools ?: return false
        // Returns early because a list with fewer than two entries cannot contain both tools.
        if (tools.size < 2) return false
        return discountTools.contains("CP") && discountTools.contains("PP")
    }

    /**
     * Turns a percentage-off number into the shown discount figure. For example, 20 gives 100 - 20
     * = 80, which becomes 8; 15 gives 85, which stays 85; and 95 gives 5, which is raised to 10
     * and becomes 1. Inputs of 0, 100 or outside that range give 0, which callers treat as no
     * discount.
     */
    private fun parsePercentageDiscount(percentageNumber: Number): Int {
        return if (percentageNumber.toInt() > 0 && percentageNumber.toInt() < 100) {
            var result = 100 - percentageNumber.toInt()
            if (result < 10) result = 10
            if (result % 10 == 0) result / 10 else result
        } else {
            0
        }
    }

    /**
     * Produces the threshold text followed by the discount, plus a maximum-deduction suffix when
     * isShort is false. Returns "" when discountRule or redeemConditions is missing, when no
     * threshold is set, or when any number fails to parse.
     */
    fun getPromotionDesc(isShort: Boolean): String {
        discountRule ?: return ""
        redeemConditions ?: return ""
        if (!redeemConditions.isAvailable()) return ""

        try {
            // Uses the default locale, and integer-only parsing stops at the decimal point, so
            // "12.5" parses as 12.
            val numberFormat: NumberFormat = NumberFormat.getInstance()
            numberFormat.isParseIntegerOnly = true

            val stringBuilder = StringBuilder("滿")
            if (redeemConditions.minTotalThreshold > 0) {
                stringBuilder.append(redeemConditions.minTotalThreshold)
            }
            // With minTotalThreshold 500 and minQuantityThreshold 2, the builder holds "滿500或滿2件"
            // at this point.
            if (redeemConditions.minQuantityThreshold > 0) {
                if (redeemConditions.minTotalThreshold > 0) {
                    stringBuilder.append("或滿")
                }
                stringBuilder.append(redeemConditions.minQuantityThreshold)
                stringBuilder.append("件")
            }

            val isFixed = (discountRule.type == DiscountRuleType.FIXED_BASED)
            // isPriceConstrain chooses which prefix goes before a fixed amount.
            val discoutKey = if (isPriceConstrain) "送" else "折"

            val percentageNumber = discountRule.percentage
            var parsedPercetage: Number? = null
            if (!percentageNumber.isNullOrEmpty()) {
                parsedPercetage = numberFormat.parse(percentageNumber)
            }
            // This value comes from the percentage field through parsePercentageDiscount, so 20
            // yields 8.
            val parsedFixedPromo = (if (parsedPercetage != null) parsePercentageDiscount(
                parsedPercetage) else 0)

            val fixedNumber = discountRule.fixed
            var fixedPromo = ""
            var percentPromo = ""
            // A fixed-based rule with a non-empty fixed value takes precedence. For example, fixed
            // "100" appends "折100". Otherwise a positive percentage result appends "享8折", and if
            // neither applies nothing is appended.
            if (isFixed && !fixedNumber.isNullOrEmpty()) {
                fixedPromo = discoutKey + numberFormat.parse(fixedNumber)
            } else if (parsedFixedPromo > 0) {
                percentPromo = "享$parsedFixedPromo" + "折"
            }

            stringBuilder.append(percentPromo + fixedPromo)

            if (!isShort) {
                var dis = 0
                // For fixed-based rules the cap is read from the percentage field and printed with
                // "%". For other rule types it is read from the fixed field and printed without a
                // sign.
                if (isFixed && percentageNumber != null && percentageNumber.isNotEmpty()) {
                    dis = numberFormat.parse(percentageNumber)?.toInt() ?: 0
                } else if (!isFixed) {
                    val rule = discountRule.fixed
                    if (rule != null && rule.isNotEmpty()) {
                        dis = numberFormat.parse(rule)?.toInt() ?: 0
                    }
                }
                if (dis > 0) {
                    stringBuilder.append("最高折抵")
                    stringBuilder.append(dis)
                    if (isFixed) stringBuilder.append("%")
                }
            }
            return stringBuilder.toString()
        } catch (e: ParseException) {
            return ""
        }
    }
}
