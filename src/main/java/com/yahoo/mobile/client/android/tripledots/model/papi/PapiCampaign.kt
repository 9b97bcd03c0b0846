/*
 * Models a campaign record and turns its discount rules into display text through string
 * resources. getOfferDescription and getRuleDescription each read the Rules thresholds and keep
 * only those whose threshold is positive. They then take the discount or discount percentage from
 * the chosen threshold. They differ in precedence: the offer text lets a usable quantity threshold
 * overwrite a total threshold, while the rule text uses the quantity threshold only when the total
 * one is null or not positive. isQuantityAvailable separately checks whether the campaign still
 * has redemptions left.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators

// ******************************* To Application Business Logic *******************************
fun PapiCampaign.getOfferDescription(isDetail: Boolean): String {
    // Stays empty when rules are null, when no threshold is positive, or when neither discount
    // field is above zero; a fixed discount wins over a percentage.
    var offerDescription = ""

    rules?.apply {
        var discount: String? = null
        var discountPercentage: String? = null

        totalThreshold
            ?.takeIf { it.threshold.isRuleAvailable() }
            ?.apply {
                discount = this.discount
                discountPercentage = this.discountPercentage
            }

        // Checked after totalThreshold, so when both thresholds are positive the quantity
        // threshold's discount values replace the total ones.
        quantityThreshold
            ?.takeIf { it.threshold.isRuleAvailable() }
            ?.apply {
                discount = this.discount
                discountPercentage = this.discountPercentage
            }

        if (discount.isConditionAvailable()) {
            // The short form truncates to a whole number, so "150.7" becomes 150, while the detail
            // form keeps the double and formats it with thousands separators.
            offerDescription = if (isDetail) {
                string(
                    R.string.tds_cupid_campaign_discount_detail,
                    discount!!.toDouble().addThousandsSeparators()
                )
            } else {
                string(R.string.tds_cupid_campaign_discount, discount!!.toDouble().toInt())
            }
        } else if (discountPercentage.isConditionAvailable()) {
            val intDiscountPercentage = discountPercentage!!.toDouble().toInt()
            // Percentages outside 0..100 give null, which leaves the description empty; any value
            // reaching here is already above zero after truncation.
            val percentage = if (intDiscountPercentage in 0..100) {
                intDiscountPercentage
            } else {
                null
            }

            // Worked example: 25 off gives 100 - 25 = 75, which is not a multiple of ten and so
            // stays 75.
            percentage?.let {
                // Remaining price rate, with a trailing zero dropped (e.g. 20 off -> 8)
                val discountFormat = (100 - it).let { percentageValue ->
                    if (percentageValue % 10 == 0) percentageValue / 10 else percentageValue
                }
                offerDescription = if (isDetail) {
                    string(R.string.tds_cupid_campaign_percentage_detail, discountFormat)
                } else {
                    string(R.string.tds_cupid_campaign_percentage, discountFormat)
                }
            }
        }
    }
    return offerDescription
}

fun PapiCampaign.getRuleDescription(isDetail: Boolean): String {
    // Builds the threshold condition text and, in detail mode only, appends a suffix for a fixed
    // discount or a percentage; stays empty when rules are null or no threshold is positive.
    val description = StringBuilder()

    rules?.apply {
        var discount: String? = null
        var discountPercentage: String? = null

        // The total threshold takes precedence; the detail form formats its amount with thousands
        // separators, while the short form passes the raw Int.
        totalThreshold
            ?.takeIf { it.threshold.isRuleAvailable() }
            ?.apply {
                description.append(
                    if (isDetail) {
                        string(
                            R.string.tds_cupid_campaign_price_detail,
                            this.threshold.addThousandsSeparators()
                        )
                    } else {
                        string(R.string.tds_cupid_campaign_price, this.threshold)
                    }
                )
                discount = this.discount
                discountPercentage = this.discountPercentage
            }
            ?: run {
                // Reached only when totalThreshold is null or not positive, because apply returns
                // its non-null receiver and so skips the elvis branch.
                quantityThreshold
                    ?.takeIf { it.threshold.isRuleAvailable() }
                    ?.apply {
                        description.append(
                            string(
                                R.string.tds_cupid_campaign_quantity,
                                this.threshold
                            )
                        )
                        discount = this.discount
                        discountPercentage = this.discountPercentage
                    }
            }

        // Unlike getOfferDescription, the discount fields here come only from the single threshold
        // selected above; a fixed discount is preferred over a percentage.
        if (isDetail) {
            when {
                discount.isConditionAvailable() -> description.append(
                    string(R.string.tds_cupid_campaign_price_detail_discount)
                )
                discountPercentage.isConditionAvailable() -> description.append(
                    string(R.string.tds_cupid_campaign_price_detail_percentage)
                )
            }
        }
    }

    return description.toString()
}

/**
 * Truncates the parsed number before comparing, so null, "0" and "0.9" count as unavailable while
 * "1.5" counts as available.
 */
private fun String?.isConditionAvailable() = this?.let { this.toDouble().toInt() > 0 } ?: run {false}

/**
 * True only for a positive threshold; null, zero and negatives give false.
 */
private fun Int?.isRuleAvailable() = this?.let { it > 0 } ?: run { false }

/**
 * Treats a perCampaignQuantity of -1 as unlimited; otherwise 5 redeemed of 10 is available, and
 * the default of 0 is never available.
 */
fun PapiCampaign.isQuantityAvailable() = perCampaignQuantity == -1 ||
        redeemedTotal < perCampaignQuantity

data class PapiCampaign(
    val couponCode: String? = null,
    val description: String? = null,
    val expression: Expression? = null,
    val groupId: String? = null,
    val id: String? = null,
    val isPublic: Boolean = false,
    val isForFans: Boolean = false,
    val perCampaignQuantity: Int = 0,
    val perUserQuantity: Int = 0,
    val promoLink: String? = null,
    val redeemEndTs: String? = null,
    val redeemStartTs: String? = null,
    val redeemStopped: Boolean = false,
    val redeemedTotal: Int = 0,
    val rules: Rules? = null,
    val shippingTypes: List<String>? = null,
    val startTs: String? = null,
    val status: String? = null,
    val taggedOutputImages: List<TaggedOutputImage>? = null,
    val title: String? = null,
    val type: String? = null,
    val userId: String? = null
) {
    data class Expression(
        val categoryIdList: List<String>? = null,
        val useable: String? = null
    )

    /**
     * Both thresholds are nullable with no defaults, so callers must pass them; the description
     * helpers handle either being null.
     */
    data class Rules(
        val quantityThreshold: QuantityThreshold?,
        val totalThreshold: TotalThreshold?
    )

    /**
     * Discount values are numeric strings parsed by the helpers above; the default threshold of 0
     * makes the helpers ignore this rule.
     */
    data class QuantityThreshold(
        val discount: String? = null,
        val discountPercentage: String? = null,
        val threshold: Int = 0
    )

    data class TotalThreshold(
        val discount: String? = null,
        val discountPercentage: String? = null,
        val threshold: Int = 0
    )

    data class TaggedOutputImage(
        val records: List<RecordItem>? = null
    )

    data class RecordItem(
        val type: String? = null,
        val url: String? = null,
        val xy: String? = null
    )
}
