/*
 * Renders a promotion as a card in either grid or list layout. MNCPromotionDd asks the builder's
 * spec factory for a presentation spec built from the promotion and the search condition's uiSpec,
 * then hands that spec to PromotionDd. PromotionDd pulls out the text, image URLs and
 * restricted-mask flag and passes them to PromotionDdCard. PromotionDdCard gives PhotoGridDdCard a
 * grid slot and a list slot, each made of a one-line tag above a two-line title. Two previews
 * render a mock spec inside MNCTheme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.MNCItemBuilder
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCPromotionPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference

@Composable
fun MNCPromotionDd(
    builder: MNCItemBuilder,
    promotion: MNCPromotion,
    conditionData: MNCSearchConditionData,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onPromotionClick: (MNCPromotion) -> Unit = {},
) {
    // The spec is rebuilt on every recomposition. Nothing here caches it across recompositions.
    val spec = builder.itemSpecFactory.createPromotionDdSpec(promotion, conditionData.uiSpec)
    // The click lambda ignores the card's own state and passes the original promotion back to the
    // caller.
    PromotionDd(
        spec = spec,
        displayMode = displayMode,
        modifier = modifier,
        onClick = { onPromotionClick(promotion) },
    )
}

@Composable
@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
private fun GridPreview() {
    // Stores a weak reference to the application context in ContextRegistry before the theme is
    // composed, so it does not keep that context alive.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    // MNCTheme supplies MNCTheme.colors, which PromotionDdCard reads for its default colors. This
    // means the card has to be composed inside it.
    MNCTheme(property = MNCAppProperty.Sas) {
        PromotionDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.Grid,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518,
)
private fun ListPreview() {
    MNCTheme(property = MNCAppProperty.Sas) {
        PromotionDd(
            spec = mockSpec(),
            displayMode = MNCDisplayMode.List,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun PromotionDd(
    spec: PromotionDdPresentSpec,
    displayMode: MNCDisplayMode,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // If either spec.title or spec.description is null, the composable returns before emitting
    // anything, and the promotion takes up no space.
    val title = spec.title ?: return
    val description = spec.description ?: return
    // Note that spec.title is shown as the small tag and spec.description as the large title. An
    // image with no maxWidthImage or no url is dropped, and null images give an empty list. The
    // mask is on only when the spec enables it and at least one image is adult. For example, the
    // mock spec (enabled, with an adult image) gives true, while null images always give false.
    PromotionDdCard(
        displayMode = displayMode,
        imageUrls = spec.images?.mapNotNull { it.maxWidthImage?.url } ?: emptyList(),
        tag = title,
        title = description,
        modifier = modifier,
        restrictedMask = spec.isRestrictedMaskEnabled &&
            spec.images?.any { it.isAdultImage } == true,
        onClick = onClick,
    )
}

/**
 * Every color default is read from MNCTheme.colors. A null tag background means the tag is drawn
 * with no background and no padding.
 */
@Composable
fun PromotionDdCard(
    displayMode: MNCDisplayMode,
    imageUrls: List<String>,
    tag: String,
    title: String,
    modifier: Modifier = Modifier,
    gridBgColor: Color = MNCTheme.colors.promotionDdGridBg,
    gridTagBgColor: Color? = null,
    gridTagTextColor: Color = MNCTheme.colors.promotionDdGridText,
    gridTextColor: Color = MNCTheme.colors.promotionDdGridText,
    listBgColor: Color = MNCTheme.colors.promotionDdListBg,
    listTagBgColor: Color? = null,
    listTagTextColor: Color = MNCTheme.colors.promotionDdListText,
    listTextColor: Color = MNCTheme.colors.promotionDdListText,
    restrictedMask: Boolean = false,
    onClick: () -> Unit = {},
) {
    // clickable is chained after the caller's modifier, so the whole card area receives clicks.
    // Both content slots are always passed, and PhotoGridDdCard picks between them using
    // displayMode.
    PhotoGridDdCard(
        displayMode = displayMode,
        imageUrls = imageUrls,
        modifier = modifier.clickable(
            onClick = onClick,
        ),
        gridColor = gridBgColor,
        listColor = listBgColor,
        showRestrictedMask = restrictedMask,
        gridContent = {
            Column(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // In grid mode the tag and title are centered under the images, with 12dp of side
                // padding.
                PromotionDdTag(
                    tag = tag,
                    textColor = gridTagTextColor,
                    backgroundColor = gridTagBgColor,
                )
                PromotionDdTitle(
                    title = title,
                    textColor = gridTextColor,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        },
        listContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 8.dp, end = 12.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // In list mode the column fills its space, centers vertically and aligns its
                // children to the start. The title's own TextAlign.Center still centers its text
                // within its width.
                PromotionDdTag(
                    tag = tag,
                    textColor = listTagTextColor,
                    backgroundColor = listTagBgColor,
                )
                PromotionDdTitle(
                    title = title,
                    textColor = listTextColor,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        },
    )
}

/**
 * Shows the tag on a single line at 12sp and truncates it with an ellipsis.
 */
@Composable
@Suppress("MagicNumber")
private fun PromotionDdTag(
    tag: String,
    textColor: Color,
    modifier: Modifier = Modifier,
    backgroundColor: Color? = null,
) {
    Text(
        text = tag,
        modifier = modifier.run {
            // The background is applied before the padding, so the rounded 4dp background also
            // covers the 4dp of horizontal padding on each side of the text.
            if (backgroundColor != null) {
                this.background(backgroundColor, RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp)
            } else {
                this
            }
        },
        color = textColor,
        fontSize = 12.sp,
        lineHeight = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
@Suppress("MagicNumber")
private fun PromotionDdTitle(
    title: String,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    // The title gets at most two lines at 18sp with 24sp line height, so it is about 48sp tall at
    // most before the ellipsis cuts it off.
    Text(
        text = title,
        modifier = modifier,
        color = textColor,
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

/**
 * Four mock images, including an adult one, plus the enabled flag make both previews draw the
 * restricted mask. The title and description are sample text.
 */
@Suppress("MagicNumber")
private fun mockSpec() = PromotionDdPresentSpec(
    images = MNCPromotionPreviewProvider().mockImages(4, hasAdultImage = true),
    title = "NIKEx年終季 鞋服3折起 結帳88折",
    description = "滿一件享88折",
    isRestrictedMaskEnabled = true,
)
