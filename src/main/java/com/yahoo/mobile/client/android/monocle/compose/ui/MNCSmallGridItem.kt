/*
 * Renders one product as a fixed-width grid card for search results. A grid-mode item style is
 * built from the app property, with the radius and badge turned off. That style and the condition
 * data turn the product into a presentation spec, and the shared GridItem draws it. Light and
 * night previews feed sample products through the same path.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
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

@Composable
fun MNCSmallGridItem(
    conditionData: MNCSearchConditionData,
    product: MNCProduct,
    modifier: Modifier = Modifier,
    appProperty: MNCAppProperty? = MonocleEnvironment.appProperty,
    width: Dp = DefaultWidth,
    paddingValues: MNCItemPaddingValues? = MNCItemPaddingValues.small,
    pointsFragment: @Composable (() -> Unit)? = {},
    likeButton: @Composable (() -> Unit)? = {},
    onClick: (MNCProduct) -> Unit = {}
) {
    // The style's radius is cleared, and the card corners come from the 8.dp clip passed as
    // cardModifier below.
    val style = MNCItemStyle.create(appProperty, MNCDisplayMode.Grid).copy(
        itemRadius = null,
        showBadge = false
    )
    // The spec is built with the same modified style handed to GridItem, so spec and rendering
    // agree on the badge setting.
    val spec = ProductPresentSpecFactory(appProperty, style).create(conditionData, product, null)

    // Width is chained after the caller's modifier, so any size the caller sets earlier is
    // followed by this width. The click lambda passes on the original MNCProduct, not the spec.
    GridItem(
        product = spec,
        style = style,
        modifier = modifier.width(width),
        cardModifier = Modifier.clip(RoundedCornerShape(8.dp)),
        paddingValues = paddingValues,
        pointsFragment = pointsFragment,
        likeButton = likeButton,
        onClick = { onClick(product) }
    )
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun SmallGridItemPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct
) {
    // Previews have no application, so register the preview context for lookups.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    // The product's own app property drives both the theme and the item, so each sample renders
    // with settings that match one another.
    val property = product.appProperty
    MNCTheme(property) {
        MNCSmallGridItem(
            conditionData = MNCSearchConditionData(),
            product = product,
            appProperty = property,
            pointsFragment = {},
            likeButton = {}
        )
    }
}

/**
 * Used when the caller gives no width, so every small grid item is 128.dp wide by default.
 */
private val DefaultWidth = 128.dp
