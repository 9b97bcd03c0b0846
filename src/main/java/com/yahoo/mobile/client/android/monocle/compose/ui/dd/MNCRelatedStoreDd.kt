/*
 * Renders a related-store card for a product, with grid and list layouts. MNCRelatedStoreDd asks
 * the builder's item spec factory for a RelatedStoreDdPresentSpec and passes it to RelatedStoreDd.
 * RelatedStoreDd returns early when the spec lacks a merchant or store name. Otherwise it hands
 * PhotoGridDdCard the display mode, the product images, an overlay, and content for both the grid
 * and the list slot. isSocialPack picks the content: a name and follow button, or an icon, name
 * and like button. Both like-button variants read one remembered showHint state, so dismissing the
 * hint in either slot hides it in both.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.MNCItemBuilder
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Black40Percent
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.White
import com.yahoo.mobile.client.android.monocle.compose.ui.FollowButton
import com.yahoo.mobile.client.android.monocle.compose.ui.LikeButtonHint
import com.yahoo.mobile.client.android.monocle.compose.ui.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.compose.ui.StoreIcon
import com.yahoo.mobile.client.android.monocle.compose.util.defaultFeatureHint
import com.yahoo.mobile.client.android.monocle.compose.util.toSp
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.featurecue.RelatedStoreDdLikeFeatureHintConfig
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import java.lang.ref.WeakReference

/**
 * Entry point for item builders. It turns a product and its search conditions into a spec, then
 * reports clicks as the seller taken from the product. The spec is rebuilt on every recomposition
 * from product and conditionData.
 */
@Composable
fun MNCRelatedStoreDd(
    builder: MNCItemBuilder,
    product: MNCProduct,
    conditionData: MNCSearchConditionData,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onClick: (seller: MNCSeller) -> Unit = {},
) {
    // The builder's itemSpecFactory decides every field of the spec. That includes whether the
    // card renders at all, since RelatedStoreDd returns early when merchant or storeName is null.
    val presentSpec = builder.itemSpecFactory.createRelatedStoreDdSpec(product, conditionData)
    // The click lambda is remembered with product and onClick as keys. Its identity then stays
    // stable across recompositions until either value changes. When product.extra or its seller is
    // null, a click does nothing.
    RelatedStoreDd(
        spec = presentSpec,
        displayMode = displayMode,
        modifier = modifier,
        onClick = remember(product, onClick) {
            { product.extra?.seller?.let { seller -> onClick(seller) } }
        },
    )
}

// ---------------------------------------------------------------------------
// Photo-grid related stores dd
// ---------------------------------------------------------------------------

@Composable
fun RelatedStoreDd(
    spec: RelatedStoreDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    isSocialPack: Boolean = false,
    featureType: MNCFeatureHintType? = null,
    onClick: () -> Unit = {},
) {
    // Nothing to show without a merchant and a store name
    if (spec.merchant == null || spec.storeName == null) return

    // Starts true and is cleared by the hint's dismiss callback; the hint is drawn only when the
    // feature type yields a hint config below.
    val showHint = remember { mutableStateOf(true) }
    // Only MNCFeatureHintType.RelatedStoreDdLike yields a config. Any other type, or null, gives
    // null. In that case the like button is drawn plainly even while showHint is still true, and
    // the hint never appears.
    val featureHintConfig =
        remember(featureType) { if (featureType == MNCFeatureHintType.RelatedStoreDdLike) RelatedStoreDdLikeFeatureHintConfig else null }
    // The clickable modifier is chained after the caller's modifier, so the whole card reports the
    // click. A null image list becomes an empty list rather than being passed on as null. The grid
    // and list backgrounds use the same theme color.
    PhotoGridDdCard(
        displayMode = displayMode,
        imageUrls = spec.productImageUrls ?: emptyList(),
        modifier =
            modifier
                .clickable(onClick = onClick),
        gridColor = MNCTheme.colors.relatedStoreDdBg,
        listColor = MNCTheme.colors.relatedStoreDdBg,
        showRestrictedMask = spec.showRestrictedMask,
        imageOverlay = {
            if (isSocialPack && spec.productCount != null) {
                // The overlay is drawn only for social packs that have a count. The count string
                // is inserted into a string resource unchanged. With the mock spec, for example,
                // "1,298" fills the resource's placeholder.
                ProductCountText(productCount = spec.productCount)
            }
        },
        gridContent = {
            if (isSocialPack) {
                // The earlier null check lets merchant and storeName be passed here as non-null
                // values. The social-pack variant does not use the icon, badge, like button or
                // hint.
                SocialPackGridContent(
                    seller = spec.merchant,
                    storeName = spec.storeName,
                )
            } else {
                // A null storeIconUrl becomes an empty string. The dismiss callback writes the
                // showHint state shared with the list slot, so the grid and list variants hide the
                // hint together.
                GridContent(
                    seller = spec.merchant,
                    name = spec.storeName,
                    iconUrl = spec.storeIconUrl.orEmpty(),
                    showBadge = spec.showBadge,
                    showLikeButton = spec.showLikeButton,
                    showHint = showHint.value,
                    featureHintConfig = featureHintConfig,
                    onHintDismiss = { showHint.value = false },
                )
            }
        },
        listContent = {
            if (isSocialPack) {
                SocialPackListContent(
                    seller = spec.merchant,
                    storeName = spec.storeName,
                )
            } else {
                ListContent(
                    seller = spec.merchant,
                    name = spec.storeName,
                    iconUrl = spec.storeIconUrl.orEmpty(),
                    showBadge = spec.showBadge,
                    showLikeButton = spec.showLikeButton,
                    showHint = showHint.value,
                    featureHintConfig = featureHintConfig,
                    onHintDismiss = { showHint.value = false },
                )
            }
        },
    )
}

/**
 * Pins a full-width translucent strip to the bottom of the image area with a full-size box. The
 * strip holds one centered white text. The font size starts from 14.dp and is converted to sp
 * within the current Density scope.
 */
@Composable
private fun ProductCountText(
    productCount: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Black40Percent),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                modifier = Modifier.padding(3.dp),
                text = stringResource(R.string.ymnc_related_store_dd_related_products, productCount),
                color = White,
                fontSize = with(LocalDensity.current) { 14.dp.toSp() },
                textAlign = TextAlign.Center,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Grid-slot content. The store icon and name are centered in the upper part of the card. A like
 * area sits at the bottom-end corner, and a feature hint can take the like button's place.
 */
@Composable
private fun GridContent(
    seller: MNCSeller,
    name: String,
    iconUrl: String,
    modifier: Modifier = Modifier,
    showBadge: Boolean = false,
    showLikeButton: Boolean = false,
    showHint: Boolean = false,
    featureHintConfig: RelatedStoreDdLikeFeatureHintConfig? = null,
    onHintDismiss: () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column {
            // weight(1f) gives this column whatever height is left after the like row below is
            // measured. Its 20dp top and 4dp bottom padding sit inside that share. A long name is
            // cut to 3 lines with an ellipsis.
            Column(
                Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 4.dp).weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                StoreIcon(
                    url = iconUrl,
                    showBadge = showBadge,
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                    text = name,
                    color = MNCTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The 40dp minimum height keeps this row reserved even when showLikeButton is false.
            // The icon and name area above therefore gets the same height with or without the
            // button.
            Box(
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 40.dp)
                    .padding(end = 4.dp),
                contentAlignment = Alignment.BottomEnd,
            ) {
                if (showLikeButton) {
                    // The hint takes the like button's place only while the shared state is true
                    // and a config exists. showHint = true is passed on because this branch runs
                    // only in that case. Once onHintDismiss clears the state, the next
                    // recomposition shows MNCLikeButton instead.
                    if (showHint && featureHintConfig != null) {
                        LikeButtonHint(
                            modifier =
                                Modifier
                                    .defaultFeatureHint(
                                        featureConfig = featureHintConfig,
                                        showHint = true,
                                        onDismiss = onHintDismiss,
                                    ),
                        )
                    } else {
                        MNCLikeButton(seller.id, seller)
                    }
                }
            }
        }
    }
}

/**
 * Social-pack grid content. It shows only the store name, capped at 3 lines, and a follow button
 * below it with 16dp between them. Both are centered in the full-size box. No icon, badge or
 * product image data is used.
 */
@Composable
private fun SocialPackGridContent(
    seller: MNCSeller,
    storeName: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                modifier = Modifier,
                text = storeName,
                color = MNCTheme.colors.textPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            FollowButton(seller.id, seller)
        }
    }
}

// ---------------------------------------------------------------------------
// List-layout related stores dd
// ---------------------------------------------------------------------------

@Composable
private fun ListContent(
    seller: MNCSeller,
    name: String,
    iconUrl: String,
    modifier: Modifier = Modifier,
    showBadge: Boolean = false,
    showLikeButton: Boolean = false,
    showHint: Boolean = false,
    featureHintConfig: RelatedStoreDdLikeFeatureHintConfig? = null,
    onHintDismiss: () -> Unit,
) {
    // List-slot content. It is laid out from the top and aligned to the start, unlike the centered
    // grid variant. The weighted inner column takes the height left after the like row.
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StoreIcon(
                modifier = Modifier.padding(top = 12.dp),
                url = iconUrl,
                showBadge = showBadge,
            )
            // The name is capped at 2 lines here, against 3 in the grid variant. Its 12dp end
            // padding keeps it off the card's right edge.
            Text(
                modifier = Modifier.padding(top = 12.dp, end = 12.dp),
                text = name,
                color = MNCTheme.colors.textPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // This matches the grid like row: a 40dp minimum, aligned to the bottom end. The only
        // difference is the end padding, 8dp here against 4dp in the grid.
        Box(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp)
                .padding(end = 8.dp),
            contentAlignment = Alignment.BottomEnd,
        ) {
            if (showLikeButton) {
                // This follows the same rule as the grid variant. The hint needs both the shared
                // showHint flag and a non-null config, and dismissing it here also hides it in the
                // grid slot.
                if (showHint && featureHintConfig != null) {
                    LikeButtonHint(
                        modifier =
                            Modifier.defaultFeatureHint(
                                featureConfig = featureHintConfig,
                                showHint = true,
                                onDismiss = onHintDismiss,
                            ),
                    )
                } else {
                    MNCLikeButton(seller.id, seller)
                }
            }
        }
    }
}

/**
 * Social-pack list content. The name and follow button are stacked against the start edge,
 * centered vertically in the full-size box. A 16dp end padding applies to the whole column.
 */
@Composable
private fun SocialPackListContent(
    seller: MNCSeller,
    storeName: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.CenterStart,
    ) {
        Column(
            modifier = Modifier.padding(end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier,
                text = storeName,
                color = MNCTheme.colors.textPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The weighted Spacer takes up the Row's leftover width. Because of the weight,
                // the Row fills the width it is offered, which pushes FollowButton to the end edge
                // while the name stays at the start.
                Spacer(modifier = Modifier.weight(1f))
                FollowButton(seller.id, seller)
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Previews
// ---------------------------------------------------------------------------

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
@Composable
private fun GridPreview() {
    // Puts a WeakReference to the preview's application context into ContextRegistry on each
    // composition of this preview, before MNCTheme is entered.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)

    MNCTheme(property = MNCAppProperty.Sas) {
        // The mock spec is remembered, so it is built once per preview composition. The !!
        // assertions below hold because mockSpec sets both merchant and storeName. No hint
        // arguments are passed, so showHint stays false and the like-button branch is what
        // renders.
        val spec = remember { mockSpec() }
        GridContent(
            seller = spec.merchant!!,
            name = spec.storeName!!,
            iconUrl = spec.storeIconUrl.orEmpty(),
            showBadge = spec.showBadge,
            showLikeButton = spec.showLikeButton,
            onHintDismiss = {},
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
@Composable
private fun ListPreview() {
    MNCTheme(property = MNCAppProperty.Sas) {
        // Same setup as the grid preview but for the list slot, without the ContextRegistry
        // assignment. showHint keeps its default of false, so the like button renders instead of
        // the hint.
        val spec = remember { mockSpec() }
        ListContent(
            seller = spec.merchant!!,
            name = spec.storeName!!,
            iconUrl = spec.storeIconUrl.orEmpty(),
            showBadge = spec.showBadge,
            showLikeButton = spec.showLikeButton,
            onHintDismiss = {},
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
@Composable
private fun SocialPackGridPreview() {
    // The social-pack previews use MNCAppProperty.Auction for the theme, while the grid and list
    // previews use MNCAppProperty.Sas. The spec is the same mock either way.
    MNCTheme(MNCAppProperty.Auction) {
        val spec = remember { mockSpec() }
        SocialPackGridContent(
            seller = spec.merchant!!,
            storeName = spec.storeName!!,
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
@Composable
private fun SocialPackListPreview() {
    MNCTheme(MNCAppProperty.Auction) {
        val spec = remember { mockSpec() }
        SocialPackListContent(
            seller = spec.merchant!!,
            storeName = spec.storeName!!,
        )
    }
}

/**
 * Builds a sample spec for the previews. Every field is non-null, and showBadge and showLikeButton
 * are both true, so previews exercise the badge, like button and product-count paths. The seller's
 * id and name are set through MNCSeller.buildSeller.
 */
private fun mockSpec() =
    RelatedStoreDdPresentSpec(
        productImageUrls = listOf("https://cdn.example/zp/MerchandiseImages/9D8530363B-SP-15620007.jpg"),
        storeName = "Acme 官方旗艦店",
        storeIconUrl = "https://cdn.example/ny/api/res/1.2/7",
        showBadge = true,
        productCount = "1,298",
        merchant = MNCSeller.buildSeller { id = "Y123456"; name = "測試商店" },
        showRestrictedMask = false,
        showLikeButton = true,
    )
