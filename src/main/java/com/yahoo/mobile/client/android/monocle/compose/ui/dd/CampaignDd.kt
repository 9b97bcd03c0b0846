/*
 * Renders a campaign spec as a promotion card with the coupon tag, the spec's title and its image
 * URLs, plus light and night previews in grid and list modes. The card is skipped when there is no
 * title, and images are masked when the restricted mask is on and any image is flagged adult.
 * Previews build a mock spec from the promotion preview provider.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCPromotionPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import java.lang.ref.WeakReference

@Composable
fun CampaignDd(
    spec: CampaignDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // A null title renders nothing at all, not an empty card.
    if (spec.title == null) {
        return
    }
    // Example: with the mask enabled and four images, one of them adult, this gives true; with the
    // mask disabled it gives false whatever the images.
    val isBlurred = spec.isRestrictedMaskEnabled && spec.images?.firstOrNull { it.isAdultImage } != null
    // Images without a max-width image or URL are dropped from the list, and a null image list
    // becomes empty.
    PromotionDdCard(
        displayMode = displayMode,
        imageUrls = spec.images?.mapNotNull { it.maxWidthImage?.url } ?: listOf(),
        tag = stringResource(id = R.string.ymnc_srp_coupon_name),
        title = spec.title,
        modifier = modifier,
        restrictedMask = isBlurred,
        onClick = onClick
    )
}

@Preview(showBackground = true, name = "Light", uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Night", uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun GridPreview() {
    // Sets the shared application context before theming; only the grid preview does this.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(property = MNCAppProperty.Sas) {
        Row(modifier = Modifier.background(MNCTheme.colors.surface)) {
            CampaignDd(
                spec = mockSpec(),
                displayMode = MNCDisplayMode.Grid,
                modifier = Modifier
            )
        }
    }
}

@Preview(showBackground = true, name = "Light", uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Night", uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun ListPreview() {
    MNCTheme(property = MNCAppProperty.Sas) {
        Row(modifier = Modifier.background(MNCTheme.colors.surface)) {
            CampaignDd(spec = mockSpec(), displayMode = MNCDisplayMode.List, modifier = Modifier.width(200.dp))
        }
    }
}

/**
 * Pairs four mock images from the provider with a fixed title for both previews.
 */
private fun mockSpec(): CampaignDdPresentSpec {
    val generator = MNCPromotionPreviewProvider()
    val images = generator.mockImages(4, true)
    return CampaignDdPresentSpec(
        images,
        "$500"
    )
}
