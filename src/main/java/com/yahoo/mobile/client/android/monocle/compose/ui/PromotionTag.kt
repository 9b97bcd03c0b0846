/*
 * Draws a promotion tag whose look depends on the app property. Auction gets a hollow tag whose
 * label depends on whether the promotion is a whole-store discount. Sas gets a filled tag with a
 * fixed activity label, and any other property draws nothing. The two previews render each styled
 * variant under its matching theme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

@Preview(showBackground = true)
@Composable
private fun AucPromotionTagPreview() {
    MNCTheme(property = MNCAppProperty.Auction) {
        PromotionTag(MNCAppProperty.Auction, MNCPromotion(title = "discountCode"))
    }
}

@Preview(showBackground = true)
@Composable
private fun ShoppingPromotionTagPreview() {
    MNCTheme(property = MNCAppProperty.Sas) {
        PromotionTag(MNCAppProperty.Sas, MNCPromotion(title = "discountCode"))
    }
}

@Composable
fun PromotionTag(property: MNCAppProperty, promotion: MNCPromotion) {
    when (property) {
        MNCAppProperty.Auction -> {
            // Only Auction reads the promotion itself; every other case is decided by the property
            // alone.
            val tagText = if (promotion.isWholeStoreDiscountPromotion()) {
                stringResource(R.string.ymnc_search_tag_whole_store_discount)
            } else {
                stringResource(R.string.ymnc_search_tag_coupon)
            }
            // For a hollow tag, the text and border share the primary tag background colour.
            Tag(
                style = TagStyle.HOLLOW,
                modifier = Modifier.wrapContentWidth(),
                text = tagText,
                textColor = MNCTheme.colors.tagPrimaryBg,
                borderColor = MNCTheme.colors.tagPrimaryBg,
            )
        }

        // The Sas label is the same for every promotion, since the promotion's title and type are
        // not read here.
        MNCAppProperty.Sas -> {
            Tag(
                style = TagStyle.FILLED,
                modifier = Modifier.wrapContentWidth(),
                text = stringResource(R.string.ymnc_search_tag_activity),
                textColor = MNCTheme.colors.tagPrimaryText,
                backgroundColor = MNCTheme.colors.tagPrimaryBg,
            )
        }

        else -> {
            // No promotion tag for other properties
        }
    }
}
