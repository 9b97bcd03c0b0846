/*
 * Draws one product as a fixed-height horizontal list row: a square thumbnail with overlay tags
 * and masks on the left, and a text column with subtitle, title, price, tags, ratings, bid info
 * and like or add-to-cart actions on the right. Spec factories first turn the app property, style,
 * search condition data, product and optional decorator into display specs, and the layout then
 * only reads those specs. The main specs are remembered against their inputs, while tag and ad
 * specs are rebuilt on each recomposition. Two previews wrap the item in MNCTheme for the
 * product's app property, one normal and one with the product marked adult.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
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
 * List item
 */
@Composable
public fun MNCListItem(
    conditionData: MNCSearchConditionData,
    product: MNCProduct,
    modifier: Modifier = Modifier,
    property: MNCAppProperty = MonocleEnvironment.appProperty,
    style: MNCItemStyle = MNCItemStyle.create(property, MNCDisplayMode.Grid),
    decorator: IMNCSearchItemDecorator? = null,
    itemPaddingValues: MNCItemPaddingValues = MNCItemPaddingValues.ListDefault,
    onSelectAction: (MNCProduct) -> Unit = {},
    tapAction: (MNCProduct) -> Unit = {}
) {
    // Specs are computed and remembered for the current inputs
    val specs = remember(property, style, conditionData, product, decorator) {
        // Keyed on the inputs, so a new product, condition data, style or decorator passed to the
        // same composition slot rebuilds the specs.
        ProductPresentSpecFactory(property, style).create(conditionData, product, decorator)
    }
    // Not remembered, so the tag specs are rebuilt from the property and product every time this
    // function recomposes.
    val tagSpecFactory = ProductTagSpecFactory()
    val tagSpecs = tagSpecFactory.create(property, product)

    // Remembered with no keys, so the factory read from the decorator on first composition is kept
    // for the life of this slot, even if a different decorator is passed later.
    val customTagFactory = remember { decorator?.customTagFactory }
    // The theme colours are converted to ARGB ints because the factory takes plain colour ints.
    // These specs supply the priority tag and the highlight background used below.
    val adSpecs = ProductAdsPresentSpecFactory(
        property,
        MNCTheme.colors.backgroundLevel2.toArgb(),
        MNCTheme.colors.adBackground.toArgb()
    )
        .create(product)

    // Both are rebuilt only when a new specs object is produced, so they follow the same inputs as
    // the specs.
    val imageSpec = remember(specs) { specs.imageSpec }
    val bottomActionSpec = remember(specs) { specs.bottomActionSpec }

    // The event tag from the product specs wins over the ad priority tag; the ad tag shows only
    // when there is no event tag. Like the specs, this is recomputed when the specs or the product
    // change.
    val activeTag = remember(specs, product) {
        // Either tag spec is converted to the product tag form. If both are null, activeTag is
        // null and the bottom-end badge box stays empty.
        specs.eventTagSpec?.tagSpec?.toProductTagSpec()
            ?: adSpecs.priorityTagSpec?.toProductTagSpec()
    }

    // A highlight colour takes precedence over a drawable. If the ad specs carry both, only the
    // colour is used, and if neither is set the row gets no extra background.
    val highlightModifier = when {
        adSpecs.highlightBgColor != null -> Modifier.background(Color(adSpecs.highlightBgColor))
        adSpecs.highlightBgDrawableResId != null -> {
            Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = adSpecs.highlightBgDrawableResId),
                    contentScale = ContentScale.FillBounds
                )
        }

        else -> Modifier
    }

    // The highlight is applied before the start padding, so its background also covers the padded
    // strip. The clickable comes after the padding, so that strip does not take taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(146.dp)
            .then(highlightModifier)
            .padding(start = itemPaddingValues.start)
            .clickable(onClick = { onSelectAction(product) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The thumbnail fills the row height minus its top and bottom padding, and aspectRatio(1f)
        // makes it square, no narrower than 130dp. For example, with 146dp height and 8dp top and
        // bottom padding it is 130dp square. The clip comes before the border, so the border is
        // drawn inside the rounded clip.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    top = itemPaddingValues.top,
                    bottom = itemPaddingValues.bottom
                )
                .defaultMinSize(minWidth = 130.dp)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, MNCTheme.colors.border),
            contentAlignment = Alignment.TopStart
        ) {
            // The adult image config is passed only when the spec asks for blurring. Otherwise
            // null leaves UriImage on its default loading.
            UriImage(
                url = imageSpec.product.defaultImageUrl,
                scaleType = imageSpec.scaleType,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f),
                config = if (imageSpec.shouldBlurImage) MonocleEnvironment.config.adultImageConfig else null
            )
            // Box children stack in declaration order, so this mask covers the product image, and
            // the promo image, tags and mask text declared later sit above it.
            if (specs.restrictedMaskSpec.showRestrictedMask) {
                MNCItemRestrictedMask()
            }

            // The promo image needs both the style flag and a non-null URL, so a style with
            // showPromoImage off hides it even when the spec has one.
            if (style.showPromoImage && specs.topPromoImageSpec?.url != null) {
                UriImage(
                    url = specs.topPromoImageSpec.url,
                    scaleType = specs.topPromoImageSpec.scaleType,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                )
            }

            // The top tag is inset 4dp from the thumbnail's top-left corner and is skipped when
            // any link in the nullable chain is missing.
            specs.topTagSpec
                ?.tagSpec?.toProductTagSpec()?.let { tagSpec ->
                    ProductTag(
                        tagSpec = tagSpec,
                        modifier = Modifier.padding(
                            start = 4.dp,
                            top = 4.dp
                        )
                    )
                }

            // This corner box anchors the event or ad tag chosen above at the thumbnail's
            // bottom-end, 4dp in from the right and bottom edges.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 4.dp,
                        bottom = 4.dp,
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                activeTag?.also {
                    ProductTag(
                        tagSpec = it
                    )
                }
            }

            // Declared last, so the centred mask text is drawn over every other thumbnail layer.
            // Null or empty text shows nothing.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                specs.maskSpec.text?.takeIf { it.isNotEmpty() }?.let { maskText ->
                    ProductItemMask(maskText)
                }
            }
        }
        // The gap between thumbnail and text comes from the padding values rather than a fixed
        // size.
        Spacer(Modifier.width(itemPaddingValues.titleStart))
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The text column stacks its parts from the top. The end padding keeps them clear of
            // the right edge, but not of the bottom-anchored bid info and action row, which sit in
            // the same box.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = itemPaddingValues.end),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                specs.subTitleSpec?.also {
                    ProductSubtitle(
                        spec = it,
                        modifier = Modifier.padding(
                            top = itemPaddingValues.subtitleTop
                        )
                    )
                }
                // A null name becomes an empty string, so the title Text is still laid out with
                // its top padding. Long names are cut to two lines with an ellipsis.
                Text(
                    modifier = Modifier
                        .padding(
                            top = itemPaddingValues.titleTop
                        ),
                    text = specs.titleSpec.name.orEmpty(),
                    style = MNCTheme.Item.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                ProductPrice(
                    priceSpec = specs.priceSpec,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(
                            top = itemPaddingValues.priceTop
                        )
                )
                // It takes the unremembered tag specs together with the custom tag factory
                // captured from the decorator.
                ProductTagFlow(
                    product = product,
                    tagSpecList = tagSpecs,
                    customTagFactory = customTagFactory,
                    modifier = Modifier
                        .padding(
                            top = itemPaddingValues.tagTop
                        )
                )
                specs.ratingsAndSalesSpec?.also {
                    ProductRatingsAndSales(
                        spec = it,
                        modifier = Modifier
                            .padding(
                                top = itemPaddingValues.ratingAndSalesTop
                            )
                    )
                }
            }
            // It is drawn only when a bid count spec exists. It is pinned to the bottom-start of
            // the text area, overlapping the column rather than following it.
            specs.bidCountSpec?.also { bidCountSpec ->
                ProductBidInfo(
                    bidCountSpec = bidCountSpec,
                    timeLeftSpec = specs.timeLeftSpec,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                )
            }

            // The like and add-to-cart buttons share one bottom-end row, at least 40dp high. Each
            // appears independently from the bottom action spec, so the row can hold zero, one or
            // both.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .defaultMinSize(minHeight = 40.dp)
                    .padding(end = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (bottomActionSpec.showLikeButton) {
                    MNCLikeButton(
                        product = product,
                    )
                }
                if (bottomActionSpec.showAddToCartButton) {
                    // Keyed on tapAction and product, so the button gets the same lambda instance
                    // across recompositions until either changes.
                    val callback = remember(tapAction, product) {
                        { tapAction(product) }
                    }
                    MNCAddToCartButton(callback)
                }
            }
        }
    }
}

/**
 * Preview of item in Grid mode
 */
@Preview(showBackground = true, name = "Light", uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Night", uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun GridItemPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct
) {
    // Registers the application context in ContextRegistry before the item composes. The
    // WeakReference keeps the registry from holding it alive.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val property = product.appProperty
    MNCTheme(property) {
        // No style is passed, so the default MNCItemStyle.create(property, MNCDisplayMode.Grid) is
        // used, matching this preview's name.
        MNCListItem(
            product = product,
            conditionData = MNCSearchConditionData().also { data ->
                data.uiSpec.minRatingCountToShow = 1
                // These thresholds are lowered to 1 on the condition data's ui spec before it
                // reaches the spec factory.
                data.uiSpec.minRatingToShow = 1.0f
                data.uiSpec.minSalesCountToShow = 1
            },
            property = property
        )
    }
}

/**
 * Preview of item that is flagged mature.
 */
@Composable
@Preview(showBackground = true)
private fun AdultProductItemPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct,
) {
    val property = product.appProperty
    MNCTheme(property) {
        // Copies each provided product with isAdultProduct forced to true, leaving the provider's
        // product unchanged, and uses default condition data.
        MNCListItem(
            product = product.copy(isAdultProduct = true),
            conditionData = MNCSearchConditionData(),
            property = property
        )
    }
}
