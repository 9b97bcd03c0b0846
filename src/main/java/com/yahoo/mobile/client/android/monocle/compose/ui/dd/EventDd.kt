/*
 * Renders an event promotion card. It checks an EventDdPresentSpec and hands its data to
 * PromotionDdCard, using tag and badge colours from the current MNCTheme. EvenDd draws nothing
 * unless both tag and title are present. It reduces each image to its max-width URL and turns on
 * the restricted mask only when the spec enables it and at least one image is adult. The grid and
 * list previews render a mock spec inside the Sas theme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCPromotionPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import java.lang.ref.WeakReference

@Composable
fun EvenDd(
    spec: EventDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Returning early from a composable emits no UI, so a spec with a tag but a null title renders
    // no card at all.
    val tag = spec.tag ?: return
    val title = spec.title ?: return
    PromotionDdCard(
        displayMode = displayMode,
        imageUrls = spec.images?.map {
            it.maxWidthImage?.url
        }?.filterNotNull() ?: listOf(),
        tag = tag,
        title = title,
        modifier = modifier,
        gridTagTextColor = MNCTheme.colors.promotionDdGridTagText,
        gridTagBgColor = MNCTheme.colors.promotionDdGridTagBg,
        listTagTextColor = MNCTheme.colors.promotionDdListTagText,
        listTagBgColor = MNCTheme.colors.promotionDdListTagBg,
        restrictedMask = (spec.isRestrictedMaskEnabled && spec.images?.any { it.isAdultImage } == true),
        onClick = onClick,
    )
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(backgroundColor = 0xFF101518, name = "Night", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun GridPreview() {
    // Stores a weak reference to the preview's application context in the registry before the
    // theme is entered.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Sas) {
        EvenDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.Grid,
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(backgroundColor = 0xFF101518, name = "Night", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ListPreview() {
    MNCTheme(MNCAppProperty.Sas) {
        EvenDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.List,
        )
    }
}

private fun mockSpec(): EventDdPresentSpec {
    // Four mock images are requested, and with isRestrictedMaskEnabled set the preview's mask
    // follows whether any of them is adult.
    val images = MNCPromotionPreviewProvider().mockImages(4, true)

    return EventDdPresentSpec(
        images = images,
        tag = "雙11",
        title = "雙11來了！全站下殺1折起",
        isRestrictedMaskEnabled = true,
    )
}
