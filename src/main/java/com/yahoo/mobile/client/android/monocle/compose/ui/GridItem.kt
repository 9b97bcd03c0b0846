/*
 * Renders one product card for a grid from a prebuilt MNCProductPresentSpec and MNCItemStyle,
 * along with two previews that build such a spec from a preview product. GridItem takes image,
 * mask, title and price data from the spec. The style decides whether a swipeable image pager with
 * an indicator or a single image is shown, and whether a promo overlay is drawn. Callers supply
 * the subtitle, corner badges, tags, rating and sales, and bottom action through composable slots,
 * each inset by a value from gridPadding. Both previews store the application context in
 * ContextRegistry before building the style and spec.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCProductPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.MNCItemPaddingValues
import com.yahoo.mobile.client.android.monocle.compose.presenter.ProductPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCProductPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCItemStyle
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.appProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import java.lang.ref.WeakReference

/**
 * Preview of a grid card for a product forced into the adult state, at a fixed card width.
 */
@Preview(showBackground = true)
@Composable
private fun AdultProductItemPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) input: MNCProduct
) {
    // Held through a WeakReference, so the registry does not keep the application context alive;
    // it is set before the style and spec are built below.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)

    // copy leaves the provider's product untouched and only flips isAdultProduct, so the spec
    // factory sees an adult product.
    val product = input.copy(isAdultProduct = true)
    val appProperty = product.appProperty
    val style = MNCItemStyle.create(appProperty, MNCDisplayMode.Grid)
    // The spec is built with empty search condition data and no item decorator, the same inputs as
    // the other preview.
    val spec = ProductPresentSpecFactory(appProperty, style)
        .create(
            MNCSearchConditionData(),
            product,
            null,
        )

    MNCTheme(appProperty) {
        GridItem(
            spec = spec,
            itemStyle = style,
            modifier = Modifier.width(158.dp)
        )
    }
}

@Composable
fun GridItem(
    spec: MNCProductPresentSpec,
    itemStyle: MNCItemStyle,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    gridPadding: MNCItemPaddingValues = MNCItemPaddingValues(),
    subtitleComposable: @Composable () -> Unit = {},
    topEndExtraComposable: @Composable () -> Unit = {},
    bottomEndExtraComposable: @Composable () -> Unit = {},
    tagsComposable: @Composable () -> Unit = {},
    ratingAndSalesComposable: @Composable () -> Unit = {},
    bottomActionComposable: @Composable () -> Unit = {},
    onClick: () -> Unit = {},
) {
    // remember is keyed on spec, so imageSpec is re-read whenever the same slot receives a
    // different spec.
    val imageSpec = remember(spec) { spec.imageSpec }
    // Captured together with imageSpec; the pager's page count and the slider both read this
    // list, so they stay in step even if spec changes.
    val images = remember(imageSpec) { imageSpec.images }
    // A null playButtonSpec counts as false, so the indicator goes under the image unless the spec
    // asks for it explicitly. Like the values above, this is re-read when spec changes.
    val useOnImageIndicator = remember(spec) { spec.playButtonSpec?.showOnImageIndicator == true }
    // The page count is a lambda over the remembered images list, so an empty list gives a pager
    // with zero pages.
    val pageState = rememberPagerState(pageCount = { images.size })
    // One shape serves both the background and the clip, so the fill and the clipped content share
    // the same 8dp corners.
    val shape = RoundedCornerShape(8.dp)

    // Order matters: the background is drawn before the top and bottom padding, so it also fills
    // the padded strip. The clip, the caller's modifier and clickable come after the padding, so
    // they act on the inner region only.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(
                MNCTheme.colors.backgroundLevel2,
                shape
            )
            .padding(
                top = gridPadding.top,
                bottom = gridPadding.bottom
            )
            .clip(shape)
            .then(modifier)
            .clickable(onClick = onClick)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Media
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                ) {
                    // The slider, the single image and the promo image all use this full-width
                    // square modifier plus the caller's imageModifier, so the promo image lays
                    // exactly over the product image.
                    val itemImageModifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .then(imageModifier)

                    // Multi-image mode pages through the images list. The other branch shows only
                    // the product's defaultImageUrl and ignores the rest of the list.
                    if (itemStyle.showMultiImages) {
                        ImageSlider(
                            pageState,
                            images,
                            itemImageModifier
                        )
                    } else {
                        UriImage(
                            imageSpec.product.defaultImageUrl,
                            imageSpec.scaleType,
                            itemImageModifier,
                            config = if (imageSpec.shouldBlurImage) {
                                // The adult image config is passed only when the spec asks for a
                                // blur; otherwise config is null.
                                MonocleEnvironment.config.adultImageConfig
                            } else {
                                null
                            }
                        )
                    }

                    // Children of this Box are stacked in call order, so the restricted mask is
                    // drawn over whichever image branch ran above.
                    if (spec.restrictedMaskSpec.showRestrictedMask) {
                        MNCItemRestrictedMask()
                    }

                    // Top Promo Image
                    if (itemStyle.showPromoImage) {
                        // The promo overlay needs all three: the style flag, a non-null promo spec
                        // and a non-null url. If any is missing, nothing is drawn.
                        spec.topPromoImageSpec?.let { promoImageSpec ->
                            promoImageSpec.url?.let { url ->
                                UriImage(
                                    url,
                                    promoImageSpec.scaleType,
                                    itemImageModifier
                                )
                            }
                        }
                    }

                    // With no align modifier, this Box sits at the top-start corner of the media
                    // Box, inset 4dp from the start and top edges.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 4.dp,
                                top = 4.dp,
                            )
                    ) {
                        topEndExtraComposable()
                    }

                    // Pinned to the bottom-end corner of the square media area, inset 4dp from the
                    // end and bottom edges.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(
                                end = 4.dp,
                                bottom = 4.dp,
                            )
                    ) {
                        bottomEndExtraComposable()
                    }

                    // This Box is the last child, so the centred mask text is drawn on top of the
                    // images, the restricted mask and both corner slots.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        val maskText = spec.maskSpec.text
                        // A null or empty text shows no mask at all.
                        if (maskText?.isNotEmpty() == true) {
                            ProductItemMask(maskText)
                        }
                    }
                }

                // The indicator sits below the square media in the inner Column and uses the same
                // pager state as the slider, so it follows swipes. useOnImageIndicator only
                // switches its triangle.
                if (itemStyle.showMultiImages) {
                    ImageIndicator(
                        pagerState = pageState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(16.dp),
                        showTriangle = useOnImageIndicator
                    )
                }
            }
        }

        // The gap above the subtitle counts subtitleTop twice: once from this Spacer and once from
        // the Box padding below. For example, 4dp gives 8dp.
        Spacer(modifier = Modifier.height(gridPadding.subtitleTop))

        Box(
            modifier = Modifier.padding(
                start = gridPadding.start,
                top = gridPadding.subtitleTop,
                end = gridPadding.end,
            )
        ) {
            subtitleComposable()
        }

        // The 38dp minimum height keeps a one-line title as tall as a short two-line one, and
        // CenterStart centres shorter text vertically within that height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = gridPadding.start,
                    top = gridPadding.titleTop,
                    end = gridPadding.end,
                )
                .defaultMinSize(minHeight = 38.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // A null name renders as an empty string, and anything longer than two lines is cut
            // off with an ellipsis.
            Text(
                text = spec.titleSpec.name.orEmpty(),
                style = MNCTheme.Item.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        // The price takes only as much width as it needs, and the padding adds the grid insets
        // around it.
        ProductPrice(
            priceSpec = spec.priceSpec,
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    start = gridPadding.start,
                    top = gridPadding.priceTop,
                    end = gridPadding.end,
                )
        )

        // Tags get the full card width minus the start and end insets, and their height follows
        // their content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = gridPadding.start,
                    top = gridPadding.tagTop,
                    end = gridPadding.end
                ),
        ) {
            tagsComposable()
        }

        // Inset like the other text rows, with its own top gap from ratingAndSalesTop.
        Box(
            modifier = Modifier.padding(
                start = gridPadding.start,
                top = gridPadding.ratingAndSalesTop,
                end = gridPadding.end,

                )
        ) {
            ratingAndSalesComposable()
        }

        // Aligned to the end of the Column, and only start and top padding are applied, so the
        // action has no end inset from gridPadding.
        Box(
            modifier = Modifier
                .align(Alignment.End)
                .padding(
                    start = gridPadding.start,
                    top = gridPadding.bottomActionTop,
                )
        ) {
            bottomActionComposable()
        }
    }
}

/**
 * The same preview is rendered twice, in light and night UI modes, with a dark background colour
 * for the night variant.
 */
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xff101518
)
@Composable
private fun ProductItemPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct
) {
    // As in the adult preview, the registry is filled before MNCItemStyle.create and the factory
    // run.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)

    val appProperty = product.appProperty
    val itemStyle = MNCItemStyle.create(appProperty, MNCDisplayMode.Grid)
    // Named arguments here match the positional call in the adult preview: empty condition data
    // and a null itemDecorator.
    val spec = ProductPresentSpecFactory(
        appProperty,
        itemStyle
    ).create(
        conditionData = MNCSearchConditionData(),
        product = product,
        itemDecorator = null,
    )

    MNCTheme(appProperty) {
        // The empty slots and onClick passed here are equal to GridItem's defaults, so the card
        // shows only spec-driven content.
        GridItem(
            spec = spec,
            itemStyle = itemStyle,
            modifier = Modifier
                .width(158.dp),
            subtitleComposable = {},
            topEndExtraComposable = {},
            onClick = {}
        )
    }
}
