/*
 * Draws the product comparison card, a PhotoGridDdCard filled with a title, a description and a
 * comparison button, and it lays these out one way in list mode and another in grid mode.
 * ProductCompareDd is the public entry point. It picks a feature hint config from the hint type it
 * is given. It keeps a showHint flag and hands both to the CompareButton in whichever layout is
 * drawn. The two previews register an application context first and then render the card under
 * MNCTheme, once for each display mode.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.util.defaultFeatureHint
import com.yahoo.mobile.client.android.monocle.featurecue.FeatureHintConfig
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.featurecue.ProductCompareDdFeatureHintConfig
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

import java.lang.ref.WeakReference

import kotlinx.collections.immutable.persistentListOf

/**
 * Shows the button label as a pill-shaped chip and attaches a feature hint only when a config is
 * supplied.
 */
@Composable
private fun CompareButton(
    modifier: Modifier = Modifier,
    featureHintConfig: FeatureHintConfig? = null,
    key: Boolean = false,
    onFeatureHintDismissListener: () -> Unit = {}
) {
    // A null config leaves the plain Modifier, so no hint is attached and key and the dismiss
    // listener have no effect.
    val featureHintModifier = if (featureHintConfig != null) {
        // key is passed through to defaultFeatureHint unchanged. The caller sets it from its
        // showHint state.
        Modifier.defaultFeatureHint(featureHintConfig, key, onFeatureHintDismissListener)
    } else {
        Modifier
    }

    // The background is drawn before the padding, so the 16 by 4 dp padding sits inside the
    // coloured pill. RoundedCornerShape(100) means 100 percent corners, which gives fully rounded
    // ends.
    Text(
        text = stringResource(R.string.ymnc_product_compare_dd_button),
        modifier = modifier
            .background(MNCTheme.colors.primaryButtonBgActive, RoundedCornerShape(100))
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .then(featureHintModifier),
        color = MNCTheme.colors.primaryButtonTextActive,
        fontSize = 14.sp
    )
}

/**
 * Shows the description text in primary text colour.
 */
@Composable
private fun Description(
    modifier: Modifier = Modifier
) {
    // Long text is cut to three lines with an ellipsis, so the card height stays bounded.
    Text(
        text = stringResource(R.string.ymnc_product_compare_dd_description),
        modifier = modifier,
        color = MNCTheme.colors.textPrimary,
        fontSize = 18.sp,
        lineHeight = 22.sp,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Shows the small one-line title in the active link colour.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier
) {
    // The title is limited to one line and ends in an ellipsis when it overflows.
    Text(
        text = stringResource(R.string.ymnc_product_compare_dd_title),
        modifier = modifier,
        color = MNCTheme.colors.linkActive,
        fontSize = 12.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Renders the card in list mode with two sample image URLs, in both light and night modes.
 */
@Preview(showBackground = true, name = "Light", uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Night", uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun ListPreview() {
    // Registers the application context before MNCTheme and the card compose, so anything that
    // reads ContextRegistry during the preview finds it set.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Sas) {
        ProductCompareDd(
            spec = ProductCompareDdPresentSpec(
                productImageUrls = persistentListOf(
                    "https://images.example/product-1.jpg",
                    "https://images.example/product-2.jpg"
                )
            ),
            displayMode = MNCDisplayMode.List
        )
    }
}

/**
 * Renders the same sample card in grid mode, in light and night modes.
 */
@Preview(showBackground = true, name = "Light", uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Night", uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun GridPreview() {
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Sas) {
        ProductCompareDd(
            spec = ProductCompareDdPresentSpec(
                productImageUrls = persistentListOf(
                    "https://images.example/product-1.jpg",
                    "https://images.example/product-2.jpg"
                )
            ),
            displayMode = MNCDisplayMode.Grid
        )
    }
}

/**
 * Takes the image URLs from spec and shows a hint on the compare button only when featureHintType
 * is ProductCompareDd.
 */
@Composable
fun ProductCompareDd(
    spec: ProductCompareDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    featureHintType: MNCFeatureHintType? = null
) {
    // The flag starts false and goes back to false whenever the hint is dismissed from either
    // layout's button.
    var showHint by remember { mutableStateOf(false) }
    // Keyed on featureHintType, so the config is chosen again only when the type changes, not on
    // every recomposition.
    val featureHintConfig = remember(featureHintType) {
        // Any other hint type, or null, yields no config, so the button is drawn without a hint.
        if (featureHintType == MNCFeatureHintType.ProductCompareDd) {
            ProductCompareDdFeatureHintConfig
        } else {
            null
        }
    }

    // A null productImageUrls becomes an empty list. Both modes use the same background colour.
    // The grid layout fills the cell, centres its column vertically and aligns it to the start.
    // The list layout centres it horizontally.
    PhotoGridDdCard(
        displayMode = displayMode,
        imageUrls = spec.productImageUrls ?: emptyList(),
        modifier = modifier,
        listColor = MNCTheme.colors.productCompareDdBg,
        gridColor = MNCTheme.colors.productCompareDdBg,
        listContent = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title, description and button are stacked with 4 dp above the description and 16
                // dp above the button, and both layouts use the same spacing.
                Title()

                Description(
                    modifier = Modifier.padding(top = 4.dp)
                )

                // Both layouts pass the same config and showHint state, so the hint behaves the
                // same whichever mode is shown.
                CompareButton(
                    modifier = Modifier.padding(top = 16.dp),
                    featureHintConfig = featureHintConfig,
                    key = showHint,
                    onFeatureHintDismissListener = {
                        showHint = false
                    }
                )
            }
        },
        gridContent = {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            content = {
                Title()

                Description(
                    modifier = Modifier
                        .padding(top = 4.dp)
                )

                CompareButton(
                    modifier = Modifier.padding(top = 16.dp),
                    featureHintConfig = featureHintConfig,
                    key = showHint,
                    onFeatureHintDismissListener = {
                        showHint = false
                    }
                )
            }
        )
    })
}
