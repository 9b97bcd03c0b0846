/*
 * Describes how tags look in the Compose UI. Each value bundles a style code from TagStyle, label
 * text, a text color, optional fill and border colors, and an optional drawable with its padding.
 * The presets in the companion are composable getters that read theme colors and string resources
 * each time they are accessed, so they can only be read during composition. Most presets start
 * from FillDefault or HollowDefault and change a few fields with copy.
 */
package com.yahoo.mobile.client.android.monocle.compose.theme.style

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.SoloCup10Percent
import com.yahoo.mobile.client.android.monocle.compose.ui.TagStyle

/**
 * style stores the Int value of a TagStyle entry, not the enum itself. fillColor, borderColor and
 * drawableId default to null. Filled presets set only a fill and hollow presets set only a border.
 */
data class MNCTagStyle(
    val style: Int,
    val text: String,
    val textColor: Color,
    val fillColor: Color? = null,
    val borderColor: Color? = null,

    @DrawableRes
    val drawableId: Int? = null,
    val drawablePadding: Dp = 0.dp,
) {
    /**
     * None of these getters caches a value, so every access builds a new instance from the current
     * theme.
     */
    companion object {
        /**
         * Discount keeps FillDefault's empty text and only swaps in the price text color and a
         * tinted fill.
         */
        val Discount
            @Composable
            get() =
                FillDefault.copy(
                    textColor = MNCTheme.colors.textPrice,
                    fillColor = SoloCup10Percent,
                )

        val Gift
            @Composable
            get() = HollowDefault.copy(text = stringResource(R.string.ymnc_search_tag_gift))

        /**
         * Event and Custom return FillDefault unchanged, so their text is empty.
         */
        val Event
            @Composable
            get() = FillDefault

        val Custom
            @Composable
            get() = FillDefault

        val LowPrice
            @Composable
            get() = FillDefault.copy(
                text = stringResource(R.string.ymnc_search_tag_low_price),
                fillColor = MNCTheme.colors.tagPrimaryBgAlt
            )

        val CouponCode
            @Composable
            get() = HollowDefault.copy(text = stringResource(R.string.ymnc_search_tag_coupon))

        val ShippingCoupon
            @Composable
            get() = FillDefault.copy(text = stringResource(R.string.ymnc_search_tag_shipping_coupon))

        /**
         * FlashSale is built directly rather than copied from a default. It uses the filled style
         * with a transparent fill, tagSecondary text and the thunder icon.
         */
        val FlashSale
            @Composable
            get() = MNCTagStyle(
                style = TagStyle.FILLED.value,
                text = stringResource(R.string.ymnc_search_tag_flash_sale),
                textColor = MNCTheme.colors.tagSecondary,
                fillColor = Color.Transparent,
                drawableId = R.drawable.ymnc_icon_thunder,
                drawablePadding = 0.dp,
            )

        val GiftWithPurchase
            @Composable
            get() = HollowDefault.copy(text = stringResource(R.string.ymnc_search_tag_gift_with_purchase))

        val Promotion
            @Composable
            get() = HollowDefault.copy(text = stringResource(R.string.ymnc_search_tag_activity))

        val Campaign
            @Composable
            get() = HollowDefault.copy(text = stringResource(R.string.ymnc_search_tag_campaign))

        /**
         * Fill Style, default colors
         */
        val FillDefault
            /**
             * The text is empty here, so presets derived from this one set a label through copy.
             */
            @Composable
            get() =
                MNCTagStyle(
                    style = TagStyle.FILLED.value,
                    text = "",
                    textColor = MNCTheme.colors.tagPrimaryText,
                    fillColor = MNCTheme.colors.tagPrimaryBg,
                )

        /**
         * Hollow Style, default colors
         */
        val HollowDefault
            /**
             * Hollow leaves fillColor null and uses tagSecondary for both the text and the border.
             */
            @Composable
            get() =
                MNCTagStyle(
                    style = TagStyle.HOLLOW.value,
                    text = "",
                    textColor = MNCTheme.colors.tagSecondary,
                    borderColor = MNCTheme.colors.tagSecondary,
                )
    }
}
