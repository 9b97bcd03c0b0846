package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.compose.ui.MNCItemRestrictedMask
import com.yahoo.mobile.client.android.monocle.compose.ui.PhotoGrid
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * PhotoGridDdCard is a card that displays a grid of photos and custom content.
 *
 * @param displayMode The display mode of the card.
 * @param imageUrls A list of image urls.
 * @param modifier The modifier to be applied to the card.
 * @param gridColor The color of the card in grid mode.
 * @param listColor The color of the card in list mode.
 * @param showRestrictedMask Whether to show the restricted mask.
 * @param imageOverlay The overlay to be displayed on the image.
 * @param gridContent The content to be displayed in the grid.
 * @param listContent The content to be displayed in the list.
 */
@Composable
fun PhotoGridDdCard(
    displayMode: MNCDisplayMode,
    imageUrls: List<String>,
    modifier: Modifier = Modifier,
    gridColor: Color = Color.Unspecified,
    listColor: Color = Color.Unspecified,
    showRestrictedMask: Boolean = false,
    imageOverlay: @Composable () -> Unit = {},
    gridContent: @Composable () -> Unit = {},
    listContent: @Composable () -> Unit = {},
) {
    // Each mode uses its own container colour and content slot; the other mode's colour and
    // content are ignored.
    when (displayMode) {
        MNCDisplayMode.Grid -> {
            GridDdCard(modifier = modifier, color = gridColor) {
                GridContent(
                    imageUrls = imageUrls,
                    showRestrictedMask = showRestrictedMask,
                    imageOverlay = imageOverlay,
                    gridContent = { gridContent() },
                )
            }
        }

        MNCDisplayMode.List -> {
            ListDdCard(modifier = modifier, color = listColor) {
                ListContent(
                    imageUrls = imageUrls,
                    showRestrictedMask = showRestrictedMask,
                    imageOverlay = imageOverlay,
                    listContent = { listContent() },
                )
            }
        }
    }
}

/**
 * GridContent is a column of photo grid and content.
 *
 * @param imageUrls A list of image urls.
 * @param modifier The modifier to be applied to the column.
 * @param showRestrictedMask Whether to show the restricted mask.
 * @param imageOverlay The overlay to be displayed on the image.
 * @param gridContent The content to be displayed in the grid.
 */
@Composable
private fun GridContent(
    imageUrls: List<String>,
    modifier: Modifier = Modifier,
    showRestrictedMask: Boolean = false,
    imageOverlay: @Composable () -> Unit = {},
    gridContent: @Composable () -> Unit = {},
) {
    // The minimum height is a floor only; the square photo area alone is as tall as the card is
    // wide, so wide cards grow past 300dp.
    Column(
        modifier = modifier.defaultMinSize(minHeight = 300.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio(1f) with fillMaxWidth makes the photo area a square as wide as the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // isRestricted is passed as well as drawing the mask below, so PhotoGrid gets the same
            // flag the mask uses.
            PhotoGrid(imageUrls = imageUrls, isAdult = showRestrictedMask)

            // To display a restricted mask for a card
            if (showRestrictedMask) {
                MNCItemRestrictedMask()
            }

            // The overlay is drawn last so it sits above both the photos and the restricted mask.
            imageOverlay()
        }
        // weight(1f) gives this box whatever height the column has left below the square image;
        // with the 300dp minimum, short content still gets some of that space and is centred in
        // it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            gridContent()
        }
    }
}

/**
 * ListContent is a row of photo grid and content.
 *
 * @param imageUrls A list of image urls.
 * @param modifier The modifier to be applied to the row.
 * @param showRestrictedMask Whether to show the restricted mask.
 * @param imageSize The size of the image.
 * @param spacing The vertical spacing around the image.
 * @param imageOverlay The overlay to be displayed on the image.
 * @param listContent The content to be displayed in the list.
 */
@Composable
private fun ListContent(
    imageUrls: List<String>,
    modifier: Modifier = Modifier,
    showRestrictedMask: Boolean = false,
    imageSize: Dp = 130.dp,
    spacing: Dp = 8.dp,
    imageOverlay: @Composable () -> Unit = {},
    listContent: @Composable () -> Unit = {},
) {
    // CenterVertically keeps the image and the text box centred against each other if their
    // heights differ.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Padding comes before size and clip, so the 130dp image is measured inside the padding
        // and only the image, not the padding, gets rounded corners.
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = spacing, end = 12.dp, bottom = spacing)
                .size(imageSize)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            PhotoGrid(imageUrls = imageUrls, isAdult = showRestrictedMask)

            // To display a restricted mask for a card
            if (showRestrictedMask) {
                MNCItemRestrictedMask()
            }

            // Drawn after the mask so the overlay stays visible on restricted items.
            imageOverlay()
        }
        // Height is the image box's full outer height: 2 × spacing + imageSize, 8 + 8 + 130 =
        // 146dp with the defaults, so the text column lines up with the padded image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(spacing * 2 + imageSize),
            contentAlignment = Alignment.TopStart,
        ) {
            listContent()
        }
    }
}
