package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagStyle

/**
 * [TagSpecFactory] is used to create TagSpec for various types of tag.
 * [MonocleTagFamily] is a tag theme contract, containing tag style definitions for various tag types.
 */
class TagSpecFactory(private val tagFamily: MonocleTagFamily) {

    /**
     * Create a TagSpec out of the MonocleTagStyle.
     */
    private fun MonocleTagStyle.createTagSpec(
        onFormatText: (String) -> String = { it }
    ) = TagSpec(
        shape,
        textColor,
        onFormatText(text),
        icon,
        filledColor
    )

    /**
     * Create a TagSpec for the campaign tag.
     */
    fun createCampaignTag(): TagSpec {
        // Every factory passes shape, textColor, text, icon and filledColor in this order to
        // TagSpec.
        return with(tagFamily.campaignTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the coupon code tag.
     */
    fun createCouponCodeTag(): TagSpec {
        return with(tagFamily.couponCodeTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the custom tag.
     */
    fun createCustomTag(tagName: String): TagSpec {
        return with(tagFamily.customTagStyle) {
            // The caller's tagName replaces the style text; the style only supplies shape, colors
            // and icon.
            TagSpec(shape, textColor, tagName, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the discount tag.
     */
    fun createDiscountTag(discount: String): TagSpec {
        return with(tagFamily.discountTagStyle) {
            // The discount string is shown as given, with no formatting applied.
            TagSpec(shape, textColor, discount, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the event tag.
     */
    fun createEventTag(tagName: String): TagSpec {
        return with(tagFamily.eventTagStyle) {
            TagSpec(shape, textColor, tagName, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the flash sale tag.
     */
    fun createFlashSaleTag(): TagSpec {
        return with(tagFamily.flashSaleTagStyle) {
            // The style text gets a leading space here, unlike most tags, so the label sits apart
            // from the style's icon; the price down tag does the same.
            TagSpec(shape, textColor, " $text", icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the gift tag.
     */
    fun createGiftTag(): TagSpec {
        return with(tagFamily.giftTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the gift with purchase tag.
     */
    fun createGiftWithPurchaseTag(): TagSpec {
        return with(tagFamily.giftWithPurchaseTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create the hilife shipment free tag from [MonocleTagFamily.customTagStyle].
     */
    fun createHilifeShipmentFreeTag(): TagSpec {
        // Built on the custom style, so it looks exactly like any custom tag and changes with
        // customTagStyle.
        return createCustomTag(string(R.string.ymnc_search_tag_hilife_shipment_free))
    }

    /**
     * Create a TagSpec for the low price tag.
     */
    fun createLowPriceTag(): TagSpec {
        return with(tagFamily.lowPriceTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the price down tag.
     */
    fun createPriceDownTag(): TagSpec {
        return with(tagFamily.priceDownTagStyle) {
            TagSpec(shape, textColor, " $text", icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the promotion tag.
     */
    fun createPromotionTag(): TagSpec {
        return with(tagFamily.promotionTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the shipping coupon tag.
     */
    fun createShippingCouponTag(): TagSpec {
        return with(tagFamily.shippingCouponTagStyle) {
            TagSpec(shape, textColor, text, icon, filledColor)
        }
    }

    /**
     * Create a TagSpec for the voucher discount tag; [discountTens] is formatted into the style's text.
     */
    fun createVoucherDiscountTag(discountTens: Int): TagSpec {
        return with(tagFamily.voucherDiscountStyle) {
            // The style text is a format pattern taking one string argument; with a pattern like
            // "%s折" and discountTens 8 the label reads "8折". A pattern with no placeholder ignores
            // the value.
            TagSpec(shape, textColor, text.format(discountTens.toString()), icon, filledColor)
        }
    }
}
