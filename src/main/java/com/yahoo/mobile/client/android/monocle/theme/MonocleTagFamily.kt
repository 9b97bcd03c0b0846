/*
 * Loads a fixed set of tag styles from the theme in one pass. The constructor looks up the
 * ymncTagFamily style reference and opens it against the MonocleTagFamily styleable. It turns each
 * listed attribute into a MonocleTagStyle built from the same context and from the style resource
 * that attribute points to. The typed array is recycled once all are built, and any attribute the
 * family style leaves undefined makes construction throw.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StyleableRes
import androidx.core.content.res.getResourceIdOrThrow
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * Monocle Tag Family, this class requires the [R.attr.ymncTagFamily] attribute to function.
 *
 * @property context A non-null [Context]. initialization
 */
class MonocleTagFamily(private val context: Context) {
    /**
     * Each field is assigned once in init from the family attribute of the matching name.
     * voucherDiscountStyle reads ymncVoucherDiscountStyle, the only one without "Tag" in its name.
     */
    val giftTagStyle: MonocleTagStyle
    val giftWithPurchaseTagStyle: MonocleTagStyle
    val campaignTagStyle: MonocleTagStyle
    val flashSaleTagStyle: MonocleTagStyle
    val promotionTagStyle: MonocleTagStyle
    val bidTagStyle: MonocleTagStyle
    val buyTagStyle: MonocleTagStyle
    val couponCodeTagStyle: MonocleTagStyle
    val shippingCouponTagStyle: MonocleTagStyle
    val eventTagStyle: MonocleTagStyle
    val voucherDiscountStyle: MonocleTagStyle
    val lowPriceTagStyle: MonocleTagStyle
    val priceDownTagStyle: MonocleTagStyle
    val discountTagStyle: MonocleTagStyle
    val customTagStyle: MonocleTagStyle

    init {
        val style = context.getStyledAttrs().getResourceId(R.attr.ymncTagFamily)

        // Every createTagStyle call below reads from this array, so all of them must run inside
        // the try, before the finally recycles it.
        val typedArray =
                context.getStyledAttrs().getAttributes(style, R.styleable.MonocleTagFamily)

        try {
            giftTagStyle =
                    createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncGiftTagStyle)

            giftWithPurchaseTagStyle =
                    createTagStyle(
                            typedArray, R.styleable.MonocleTagFamily_ymncGiftWithPurchaseTagStyle
                    )

            campaignTagStyle =
                    createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncCampaignTagStyle)

            flashSaleTagStyle =
                    createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncFlashSaleTagStyle)

            promotionTagStyle =
                    createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncPromotionTagStyle)

            bidTagStyle = createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncBidTagStyle)

            buyTagStyle = createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncBuyTagStyle)

            couponCodeTagStyle =
                    createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncCouponCodeTagStyle)

            shippingCouponTagStyle =
                    createTagStyle(
                            typedArray, R.styleable.MonocleTagFamily_ymncShippingCouponTagStyle
                    )

            eventTagStyle =
                createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncEventTagStyle)

            voucherDiscountStyle =
                createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncVoucherDiscountStyle)

            lowPriceTagStyle =
                createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncLowPriceTagStyle)

            priceDownTagStyle =
                createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncPriceDownTagStyle)

            discountTagStyle =
                createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncDiscountTagStyle)

            customTagStyle =
                createTagStyle(typedArray, R.styleable.MonocleTagFamily_ymncCustomTagStyle)
        } finally {
            // Runs whether or not a tag style fails to build, so the array is released even when
            // the constructor throws.
            typedArray.recycle()
        }
    }

    /**
     * Uses the constructor's context, so every tag style resolves against the same context as the
     * family. getResourceIdOrThrow throws IllegalArgumentException when the attribute at index is
     * not defined, so no tag style is built from a missing reference.
     */
    private fun createTagStyle(
            typedArray: TypedArray,
            @StyleableRes index: Int
    ): MonocleTagStyle {
        return MonocleTagStyle(
            context,
            typedArray.getResourceIdOrThrow(index)
        )
    }
}
