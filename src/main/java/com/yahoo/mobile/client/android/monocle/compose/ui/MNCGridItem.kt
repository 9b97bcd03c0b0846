/*
 * Renders one product as a grid cell by turning the product, search conditions and app property
 * into specs and handing them to GridItem as slot lambdas. The present spec is remembered against
 * its five inputs, while the tag specs and the ads spec are rebuilt on every recomposition from
 * the theme colors. The ads spec decides the cell's highlight background and a fallback bottom-end
 * tag, used only when the present spec has no event tag. Clicks pass the product back through
 * onItemClick and onAddToCartClick; two previews feed sample products through a theme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductAdsPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.MNCItemPaddingValues
import com.yahoo.mobile.client.android.monocle.compose.presenter.ProductPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.presenter.toProductTagSpec
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCProductPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCItemStyle
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.appProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference

/**
 * Grid item compose function
 */
@Composable
fun MNCGridItem(
    conditionData: MNCSearchConditionData,
    product: MNCProduct,
    modifier: Modifier = Modifier,
    property: MNCAppProperty = MonocleEnvironment.appProperty,
    itemStyle: MNCItemStyle = MNCItemStyle.create(property, MNCDisplayMode.Grid),
    itemDecorator: IMNCSearchItemDecorator? = null,
    itemPaddingValues: MNCItemPaddingValues = MNCItemPaddingValues(),
    onItemClick: (MNCProduct) -> Unit = {},
    onAddToCartClick: (MNCProduct) -> Unit = {}
) {
    // Compose Grid item properties from Data & UX spec
    val presentSpec = remember(property, itemStyle, conditionData, product, itemDecorator) { ProductPresentSpecFactory(property, itemStyle).create(conditionData, product, itemDecorator) }

    // Custom tag
    val tagSpecs = ProductTagSpecFactory().create(property, product)
    // The decorator's factory is passed to ProductTagFlow and is null when no decorator is given.
    val customTagFactory = itemDecorator?.customTagFactory

    // Ads
    val adsColors = MNCTheme.colors
    // The two theme colors are converted to ARGB ints for the factory, so a theme change yields a
    // new ads spec on the next recomposition.
    val adsSpec = ProductAdsPresentSpecFactory(property, adsColors.backgroundLevel2.toArgb(), adsColors.adBackground.toArgb()).create(product)
    // The highlight modifiers are built here and applied to the item
    val bgColorModifier = adsSpec.highlightBgColor?.let { modifier.background(Color(it)) } ?: modifier         // background color
    // The drawable is painted after the color background in the chain, so it draws over that
    // color, and fillMaxSize makes the highlighted cell take all the space it is given.
    val adsModifier = adsSpec.highlightBgDrawableResId?.let {                                  // background Drawable
        // FillBounds stretches the drawable to the cell's bounds without keeping its aspect ratio.
        bgColorModifier.fillMaxSize().paint(painterResource(it), contentScale = ContentScale.FillBounds)
    } ?: bgColorModifier

    // Product item
    GridItem(
        spec = presentSpec,
        itemStyle = itemStyle,
        modifier = adsModifier,
        gridPadding = itemPaddingValues,
        subtitleComposable = { presentSpec.subTitleSpec?.let { ProductSubtitle(it) } },
        topEndExtraComposable = { presentSpec.topTagSpec?.tagSpec?.toProductTagSpec()?.let { ProductTag(it) } },
        bottomEndExtraComposable = { (presentSpec.eventTagSpec?.tagSpec?.toProductTagSpec() ?: adsSpec.priorityTagSpec?.toProductTagSpec())?.let { ProductTag(it) } },
        tagsComposable = { ProductTagFlow(product, tagSpecs, customTagFactory = customTagFactory) },
        ratingAndSalesComposable = { presentSpec.ratingsAndSalesSpec?.let { ProductRatingsAndSales(it) } },
        bottomActionComposable = {
            val mainModifier =
                if (itemStyle.showLikeButton || itemStyle.showAddToCartButton || itemStyle.showSourceButton || itemStyle.showBidCount || itemStyle.showProductSource) {
                    // The height follows the five itemStyle flags, not
                    // presentSpec.bottomActionSpec, so the bar keeps 40dp even when the spec hides
                    // both buttons.
                    Modifier.height(40.dp)
                } else {
                    // With every flag off, the row takes only the height of its children, which
                    // can be zero.
                    Modifier
                }
            Row(
                modifier = mainModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Bid info and time left appear only when the spec has a bid count; the time-left
                // spec is passed even if null.
                presentSpec.bidCountSpec?.let {
                    ProductBidInfo(it, presentSpec.timeLeftSpec)
                    // The weighted spacer takes the leftover width and pushes the like and cart
                    // buttons to the end; without bid info they sit at the start.
                    Spacer(modifier = Modifier.weight(1f))
                }
                // Each button is driven by the present spec rather than the item style, so the two
                // can disagree.
                if (presentSpec.bottomActionSpec.showLikeButton) {
                    MNCLikeButton(
                        product = product
                    )
                }
                if (presentSpec.bottomActionSpec.showAddToCartButton) {
                    // The cart button reports the product of this cell, not a copy of its state.
                    MNCAddToCartButton(onClick = { onAddToCartClick(product) })
                }
            }
        },
        onClick = { onItemClick(product) }
    )
}

/**
 * Both previews render the same item in light and night modes, and the night one sets its own
 * background color.
 */
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518, showBackground = true)
@Composable
private fun GridItemPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct
) {
    // The registry receives the preview's application context, held weakly, before the theme and
    // item are composed.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val property = product.appProperty
    MNCTheme(property = property) {
        MNCGridItem(
            MNCSearchConditionData().apply {
                uiSpec.run {
                    minRatingToShow = 1f
                    minRatingCountToShow = 1
                    minSalesCountToShow = 1
                }
            },
            product = product,
            modifier = Modifier
                .width(158.dp),
            property = property
        )
    }
}

/**
 * Shows the same item with the product marked as adult, using default search conditions.
 */
@Preview(showBackground = true)
@Composable
private fun AdultProductItemPreview(@PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct) {
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val property = product.appProperty
    MNCTheme(property = property) {
        // The copy changes only isAdultProduct, so any difference from the first preview comes
        // from that flag.
        MNCGridItem(
            conditionData = MNCSearchConditionData(),
            product = product.copy(isAdultProduct = true),
            modifier = Modifier.width(158.dp),
            property = property
        )
    }
}
