/*
 * Renders a gift-with-purchase promotion card by passing a GiftWithPurchaseDdPresentSpec's tag,
 * title, image URLs and mask flag directly to PromotionDdCard. Unlike a spec that carries image
 * objects, this spec already holds plain URL strings, so nothing is mapped or filtered here. No
 * tag colours are passed, so PromotionDdCard falls back to its own default values. The previews
 * render the card in Grid and List modes under the Auction theme with a mock spec.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.GiftWithPurchaseDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import java.lang.ref.WeakReference

@Composable
fun GiftWithPurchaseDd(
    spec: GiftWithPurchaseDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // A null tag or title ends composition here and emits nothing, so both must be set for any
    // card to appear.
    val tag = spec.tag ?: return
    val title = spec.title ?: return

    // The mask decision is made entirely by the spec's showRestrictedMask; this function does not
    // inspect the images.
    PromotionDdCard(
        displayMode = displayMode,
        imageUrls = spec.imageUrls,
        tag = tag,
        title = title,
        modifier = modifier,
        restrictedMask = spec.showRestrictedMask,
        onClick = onClick,
    )
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(backgroundColor = 0xFF101518, name = "Night", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun GridPreview() {
    // Puts a weak reference to the application context into the registry before the Auction theme
    // is composed.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Auction) {
        GiftWithPurchaseDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.Grid,
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(backgroundColor = 0xFF101518, name = "Night", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ListPreview() {
    MNCTheme(MNCAppProperty.Auction) {
        GiftWithPurchaseDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.List,
        )
    }
}

private fun mockSpec(): GiftWithPurchaseDdPresentSpec {
    // Only tag, title and four image URLs are supplied, which is enough to pass both null checks
    // and fill imageUrls.
    return GiftWithPurchaseDdPresentSpec(
        tag = "滿額贈",
        title = "滿1000送贈品名稱最多2行贈品名稱最多2行",
        imageUrls = listOf(
            "https://example.com/image1.jpg",
            "https://example.com/image2.jpg",
            "https://example.com/image3.jpg",
            "https://example.com/image4.jpg",
        ),
    )
}
