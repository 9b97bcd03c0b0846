/*
 * Draws a merchant card from a MerchantDdPresentSpec: a store icon, the merchant name in bold, a
 * row of optional promotion, rating and product-count labels, and trailing follow, like and more
 * buttons. MerchantDd returns without emitting anything when the merchant or its name is missing.
 * Otherwise each optional piece appears only when its spec field is non-null or its flag is true.
 * MoreButton is a private, transparent, rectangular button that stretches to the row's height and
 * forwards the caller's click lambda. Three previews build specs from one mock seller under
 * different themes, and each first registers the application context so that string() resource
 * lookups in the spec work.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.presenter.ProductTagSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCTagStyle
import com.yahoo.mobile.client.android.monocle.compose.ui.FollowButton
import com.yahoo.mobile.client.android.monocle.compose.ui.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.compose.ui.ProductTag
import com.yahoo.mobile.client.android.monocle.compose.ui.StoreIcon
import com.yahoo.mobile.client.android.monocle.compose.ui.TagStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import java.lang.ref.WeakReference

/**
 * Merchant card with logo, name, tags and optional action buttons.
 * Renders nothing when the spec has no merchant or no merchant name.
 */
@Composable
fun MerchantDd(
    spec: MerchantDdPresentSpec,
    modifier: Modifier = Modifier,
    onMoreButtonClick: () -> Unit = {}
) {
    val merchant = spec.merchant
    val merchantName = spec.merchantName
    // Both guards are needed: the merchant object is passed to the follow and like buttons, and
    // the null-or-empty check smart-casts merchantName to a non-null String for Text. An empty
    // name hides the whole card, just as a null one does.
    if (merchant == null || merchantName.isNullOrEmpty()) {
        return
    }

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MNCTheme.colors.backgroundLevel3
        ),
        border = BorderStroke(color = MNCTheme.colors.singleLineSecondary, width = 1.dp)
    ) {
        // The 68dp minimum height matches MoreButton's own minimum, so a card with only a short
        // name stays the same height as one with a more button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .defaultMinSize(minHeight = 68.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null logoUrl is passed to StoreIcon as an empty string, because that parameter
            // takes a non-null value. Only a start padding is added here, since the text column
            // supplies its own gap.
            StoreIcon(
                spec.logoUrl ?: "",
                spec.showLogoBadge,
                Modifier.padding(start = 12.dp),
                Color.Transparent,
                false
            )
            // weight(1f) gives this column all the width the icon and buttons leave over. The
            // trailing buttons keep their size, and a long name is ellipsized on one line instead
            // of pushing them off the card.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = merchantName,
                    color = MNCTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The tag is always the fixed Promotion style, never taken from the spec. It
                    // and the title are shown only when promotionTitle is non-null.
                    spec.promotionTitle?.let { promotionTitle ->
                        val tag = MNCTagStyle.Promotion
                        // If TagStyle.fromValue does not recognise the Promotion style value, this
                        // throws during composition and the card cannot be drawn at all.
                        ProductTag(
                            ProductTagSpec(
                                TagStyle.fromValue(tag.style) ?: throw IllegalStateException("Invalid tag style: ${tag.style}"),
                                tag.text,
                                tag.textColor,
                                tag.fillColor,
                                tag.borderColor,
                                tag.drawableId,
                                tag.drawablePadding
                            )
                        )
                        Text(
                            text = promotionTitle,
                            color = MNCTheme.colors.textPrimary,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // background comes before padding, so the colored pill also covers the 6dp by
                    // 1dp padding. percent = 100 rounds the ends fully at any text width.
                    spec.ratingScore?.let { ratingScore ->
                        Text(
                            text = ratingScore,
                            modifier = Modifier
                                .wrapContentSize()
                                .background(
                                    MNCTheme.colors.scoreTagBg,
                                    RoundedCornerShape(percent = 100)
                                )
                                .padding(horizontal = 6.dp, vertical = 1.dp),
                            color = MNCTheme.colors.scoreTagText,
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // productCount is an already-formatted string, shown exactly as given, for
                    // example "2,001 件商品" in SasPreview.
                    spec.productCount?.let { productCount ->
                        Text(
                            text = productCount,
                            color = MNCTheme.colors.textPrimary,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // The follow and like buttons are independent flags, so both can appear side by side.
            // Each adds its own 12dp end padding.
            if (spec.showFollowButton) {
                FollowButton(
                    merchant.id,
                    merchant,
                    Modifier.padding(end = 12.dp)
                )
            }

            if (spec.showLikeButton) {
                MNCLikeButton(merchant.id, merchant, Modifier.padding(end = 12.dp))
            }

            // IntrinsicSize.Max, together with fillMaxHeight inside MoreButton, lets the button
            // fill the row's full height rather than only its own minimum.
            if (spec.showMoreButton) {
                MoreButton(
                    Modifier.height(IntrinsicSize.Max),
                    onMoreButtonClick
                )
            }
        }
    }
}

@Composable
private fun MoreButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The content lambda is empty and the content padding is zero, so the button's size comes only
    // from its modifiers: the row's height, and at least 68dp.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxHeight()
            .defaultMinSize(minHeight = 68.dp),
        shape = RectangleShape,
        colors = ButtonDefaults.run {
            // Only the container color is overridden, to transparent. Every other color stays at
            // the ButtonDefaults value.
            buttonColors(
                containerColor = Color.Transparent
            )
        },
        contentPadding = PaddingValues(0.dp)
    ) {}
}

@Composable
@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xff101518
)
private fun AuctionPreview() {
    // The preview registers the application context first so that the string() resolver used in
    // the spec can look up resources.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    // Every preview builds the same mock seller, so they differ only in theme and spec fields.
    val seller = mockSeller()

    // The Auction theme wraps the card, so its colors resolve MNCTheme.colors for that property.
    // The preview also turns on all three trailing buttons.
    MNCTheme(MNCAppProperty.Auction) {
        MerchantDd(
            spec = MerchantDdPresentSpec(
                merchant = seller,
                logoUrl = seller.logoUrl,
                merchantName = seller.storeName,
                moreButtonText = string(R.string.ymnc_more_sellers),
                showFollowButton = true,
                showMoreButton = true,
                showLikeButton = true,
                ratingScore = "評價235"
            ),
            modifier = Modifier.padding(4.dp)
        )
    }
}

@Composable
@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xff101518
)
private fun SasPreview() {
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val seller = mockSeller()
    // This preview uses the Sas theme and shows the logo badge and the product count next to a
    // numeric rating. It leaves showMoreButton unset.
    MNCTheme(MNCAppProperty.Sas) {
        MerchantDd(
            spec = MerchantDdPresentSpec(
                merchant = seller,
                logoUrl = seller.logoUrl,
                merchantName = seller.storeName,
                moreButtonText = string(R.string.ymnc_more_sellers),
                showFollowButton = true,
                showLogoBadge = true,
                showLikeButton = true,
                ratingScore = "4.5",
                productCount = "2,001 件商品"
            ),
            modifier = Modifier.padding(4.dp)
        )
    }
}

@Composable
@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xff101518
)
private fun SasPromotionPreview() {
    // The application context must be registered before the spec is built, because building the
    // spec calls string() while composing.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val seller = mockSeller()
    MNCTheme(MNCAppProperty.Sas) {
        MerchantDd(
            spec = MerchantDdPresentSpec(
                merchant = seller,
                logoUrl = seller.logoUrl,
                merchantName = seller.storeName,
                moreButtonText = string(R.string.ymnc_more_sellers),
                showLogoBadge = true,
                promotionTitle = "【年末最有禮】滿699送(贈品)凡士林～三重精華乳液"
            ),
            modifier = Modifier.padding(4.dp)
        )
    }
}

/**
 * The seller is built through MNCSeller.buildSeller with only an id, a name and a logo URL set.
 * The previews read storeName and logoUrl from the result.
 */
private fun mockSeller(): MNCSeller {
    return MNCSeller.buildSeller {
        id = "Y123456"
        // The name keeps its HTML entity as written. Nothing in this file decodes it.
        name = "MAPLE &amp; FINCH"
        logoUrl = "https://images.example/ny/api/res/1.2/7"
    }
}
