package com.yahoo.mobile.client.android.tripledots.model.papi

/**
 * Every field has a default, so missing keys never fail construction; absent counts read as 0 and
 * absent flags as false, which a reader cannot tell apart from an explicit zero or false.
 */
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
     * Unlike the other nested types, both thresholds lack defaults, so callers must pass each one,
     * even as null.
     */
    data class Rules(
        val quantityThreshold: QuantityThreshold?,
        val totalThreshold: TotalThreshold?
    )

    data class QuantityThreshold(
        val discount: String? = null,
        val discountPercentage: String? = null,
        val threshold: Int = 0
    )

    /**
     * Discounts stay strings, so numeric parsing and its failure are left to the reader.
     */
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
