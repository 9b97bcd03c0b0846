/*
 * Turns a ProductTagSpec into a call to the shared Tag composable. Missing colors become
 * Undefined, and the legacy store star drawable is swapped for its newer version. A private
 * builder turns each MNCTagStyle preset into a ProductTagSpec and fails fast if a preset's style
 * value has no TagStyle match. It then adds one image-only tag at the end. Two previews lay out
 * that same list in a Row, one under the Sas theme and one under the Auction theme, so each tag
 * can be compared across both.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.presenter.ProductTagSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Undefined
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCTagStyle

/**
 * Draws one tag from its spec. The only changes made along the way are the color fallback and the
 * remap of one drawable id. Everything else in the spec reaches Tag as given.
 */
@Composable
fun ProductTag(
    tagSpec: ProductTagSpec, modifier: Modifier = Modifier
) {
    // The arguments are positional, so they must follow Tag's parameter order: style, modifier,
    // text, text, fill and border colors, drawable, then padding. A misordered pair of colors
    // would not be caught by name.
    Tag(
        tagSpec.style,
        modifier,
        tagSpec.text,
        tagSpec.textColor ?: Undefined,
        tagSpec.fillColor ?: Undefined,
        tagSpec.borderColor ?: Undefined,
        // The legacy store star icon is replaced by its new version
        if (tagSpec.drawableId == R.drawable.ymnc_vt_icon_store_star) {
            // Only this one id is remapped. A spec that already uses the new icon, or any other
            // drawable, is left as it is.
            R.drawable.ymnc_vt_icon_store_star_new
        } else {
            // Every other drawable id, whatever its value, passes through unchanged.
            tagSpec.drawableId
        },
        tagSpec.drawablePadding
    )
}

/**
 * Builds the preview data. Each run block reads one MNCTagStyle preset and copies its fields into
 * a ProductTagSpec. If TagStyle.fromValue returns null, error() throws an IllegalStateException
 * that names the bad style value, so a broken preset stops the preview instead of showing a wrong
 * style.
 */
@Composable
private fun mockTagSpecList(): List<ProductTagSpec> {
    // The list order is the left-to-right order in the preview Row. The final entry is built
    // directly, not from a preset. It uses TagStyle.IMAGE, empty text and only a drawable id, and
    // leaves colors and padding to ProductTagSpec's defaults.
    return listOf(
        run {
            // Gift and the presets after it up to Campaign are copied field for field, text
            // included.
            val spec = MNCTagStyle.Gift
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            val spec = MNCTagStyle.GiftWithPurchase
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            val spec = MNCTagStyle.ShippingCoupon
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            val spec = MNCTagStyle.Campaign
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            val spec = MNCTagStyle.FlashSale
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            val spec = MNCTagStyle.Promotion
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            val spec = MNCTagStyle.CouponCode
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            // Event keeps the preset's colors, drawable and padding but replaces its text with a
            // fixed literal, so the preview shows a filled-in label.
            val spec = MNCTagStyle.Event
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = "中秋節",
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            // Custom works the same way as Event: only the text is replaced, and the styling still
            // comes from the preset.
            val spec = MNCTagStyle.Custom
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = "萊爾富",
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            // LowPrice is copied whole, with the preset's own text.
            val spec = MNCTagStyle.LowPrice
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = spec.text,
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        run {
            // Discount also overrides only the text, with a fixed literal, while the rest comes
            // from the preset.
            val spec = MNCTagStyle.Discount
            ProductTagSpec(
                style = TagStyle.fromValue(spec.style)
                    ?: error("Invalid tag style: ${spec.style}"),
                text = "85折",
                textColor = spec.textColor,
                fillColor = spec.fillColor,
                borderColor = spec.borderColor,
                drawableId = spec.drawableId,
                drawablePadding = spec.drawablePadding
            )
        },
        ProductTagSpec(
            style = TagStyle.IMAGE,
            text = "",
            drawableId = R.drawable.ymnc_tag_fast_delivery
        )
    )
}

/**
 * A preview of all mock tags under the Sas app property, with a background so that tags with light
 * or missing fills stay visible.
 */
@Preview(showBackground = true)
@Composable
private fun SasProductTagPreview() {
    // The theme wraps the Row, so every tag below is drawn with the Sas theme's values.
    MNCTheme(
        MNCAppProperty.Sas
    ) {
        Row(modifier = Modifier.padding(8.dp)) {
            // The list is rebuilt on each composition of the preview. The end padding puts 8dp
            // between neighbouring tags and after the last one.
            mockTagSpecList().forEach { productTagSpec ->
                ProductTag(
                    productTagSpec,
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
        }
    }
}

/**
 * Uses the same list and layout as the Sas preview and changes only the app property given to
 * MNCTheme, so any visible difference between the two comes from the theme.
 */
@Preview(showBackground = true)
@Composable
private fun AucProductTagPreview() {
    MNCTheme(
        MNCAppProperty.Auction
    ) {
        Row(modifier = Modifier.padding(8.dp)) {
            // Passes the spec by name here, while the Sas preview passes it by position; both
            // calls reach the same parameter.
            mockTagSpecList().forEach { productTagSpec ->
                ProductTag(
                    tagSpec = productTagSpec,
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
        }
    }
}
