/*
 * Renders a coupon promotion card in Compose by mapping a CouponDdPresentSpec onto
 * PromotionDdCard, with a fixed coupon title tag from resources. CouponDd emits nothing when the
 * spec has no description. The previews show the card in light and night modes, in both grid and
 * list display, using one mock spec.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCPromotionPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import java.lang.ref.WeakReference

@Composable
fun CouponDd(
    spec: CouponDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // A null description makes the composable return early, so no card is drawn at all.
    val description: String = spec.description ?: return
    // The mask is applied only when the spec enables it and at least one image is flagged adult; a
    // null image list gives false.
    val isChildPageBlocked =
        spec.isRestrictedMaskEnabled && spec.images?.any { it.isAdultImage } == true
    // Images whose maxWidthImage or url is null are dropped, so an image list of 4 entries with
    // one missing url yields 3 urls; a null list yields none.
    val images = spec.images?.mapNotNull { it.maxWidthImage?.url } ?: emptyList()
    PromotionDdCard(
        displayMode = displayMode,
        imageUrls = images,
        tag = stringResource(R.string.ymnc_coupon_dd_title),
        title = description,
        modifier = modifier,
        restrictedMask = isChildPageBlocked,
        onClick = onClick,
    )
}

@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun GridPreview() {
    // Stores the application context in ContextRegistry as a weak reference before the theme and
    // card are composed.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(
        property = MNCAppProperty.Sas,
    ) {
        CouponDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.Grid,
        )
    }
}

@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun ListPreview() {
    MNCTheme(
        property = MNCAppProperty.Sas,
    ) {
        CouponDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.List,
        )
    }
}

/**
 * Builds the shared preview spec from four mock images and a fixed description.
 */
private fun mockSpec() =
    CouponDdPresentSpec(
        images = MNCPromotionPreviewProvider().mockImages(4, true),
        description = "滿3888元享88折",
    )
