package com.yahoo.mobile.client.android.monocle.compose.ui

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import java.lang.ref.WeakReference

/**
 * There are four configurations for a 'photo grid'.
 * 1. There are two photos, in landscape orientation, render them on top of each other.
 * 2. There are two photos, in portrait orientation, render them next to each other.
 * 3. There are three photos:
 *    A. In landscape orientation, the first on top of the next two.
 *    B. In portrait orientation, the first next to the other two, which are stacked.
 * 4.There are four photos, render them in a 2x2 grid, NOTE: if there are more than 4, e.g. a
 * fifth photo, it will be ignored.
 *
 * @see LandscapePreview for examples.
 * @param [imageUrls] The urls of the photos to display. Note, if there are more than four
 * photos, extra photos will be ignored.
 * @param [modifier] Modifier for the grid. Note that the aspect ratio will matter for the rendered
 * images.
 * @param [count] The maximum number of photos to show, capped at four.
 * @param [aspectRatio] The aspect ratio of the grid.
 * @param [isLandscape] If true, render landscape grids for two and three senarios. Otherwise,
 * render in portrait orientation.
 * @param [isAdult] if true, render adult warning for the images.
 * @param [backgroundColor] The background color.
 * @param [spacing] the spacing in dp between each image in the grid. This spacing will also
 * render the backgroundColor, thus 0.dp will result in no background being drawn.
 */
@Composable
fun PhotoGrid(
    imageUrls: List<String>,
    modifier: Modifier  = Modifier,
    count: Int = 4,
    isLandscape: Boolean = true,
    isAdult: Boolean = false,
    backgroundColor: Color = MNCTheme.colors.backgroundLevel1,
    spacing: Dp = 0.dp,
    aspectRatio: Float = 1.0f,
) {

    // A negative count makes take throw IllegalArgumentException; coerceAtMost only bounds it from
    // above. Example: count 6 with five urls keeps four.
    val items = imageUrls.take(count.coerceAtMost(MAX_COUNT))
    // Keyed on spacing and backgroundColor so the modifier is rebuilt only when either changes.
    // The background shows only through the gaps, so with zero spacing none is drawn.
    val backgroundStyle = remember(spacing, backgroundColor) {
        if (spacing > 0.dp) {
            Modifier.background(backgroundColor)
        } else {
            Modifier
        }
    }
    Box (
        modifier = modifier.then(backgroundStyle),
        contentAlignment = Alignment.TopStart
    ) {
        when (items.size) {
            // A single url is not described in the grid list above; it fills the width at the
            // given aspect ratio.
            1 -> Photo(items[0], Modifier.fillMaxWidth().aspectRatio(aspectRatio), isAdult)
            2 -> if (isLandscape) {
                LandscapeTwoGrids(items, Modifier, isAdult, spacing, aspectRatio)
            } else {
                PortraitTwoGrids(items, Modifier, isAdult, spacing, aspectRatio)
            }
            3 -> if (isLandscape) {
                LandscapeThreeGrids(items, Modifier, isAdult, spacing, aspectRatio)
            } else {
                PortraitThreeGrids(items, Modifier, isAdult, spacing, aspectRatio)
            }
            4 -> Column (
                modifier = Modifier.fillMaxWidth().aspectRatio(aspectRatio),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.Start
            ) {
                // Four items split into two rows of two; each row takes half the column height
                // through its equal weight.
                items.chunked(2).forEach { subList ->
                    Row (
                        modifier = Modifier.fillMaxWidth().weight(weight = 1.0f),
                        horizontalArrangement = Arrangement.spacedBy(spacing),
                        verticalAlignment = Alignment.Top
                    ) {
                        subList.forEach { url ->
                            Photo(url, Modifier.fillMaxHeight().weight(weight = 1.0f), isAdult)
                        }
                    }
                }
            }
            // items is capped at four; nothing is drawn when it is empty.
            else -> {}
        }
    }
}

@Composable
private fun PortraitThreeGrids(
    list: List<String>,
    modifier: Modifier = Modifier,
    isAdult: Boolean = false,
    spacing: Dp = 0.dp,
    aspectRatio: Float = 1.0f
) {
    // The left photo takes half the width at full height, and the right column stacks the other
    // two.
    Row (
        modifier = modifier.fillMaxWidth().aspectRatio(aspectRatio),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        Photo(list[0], Modifier.fillMaxHeight().weight(weight = 1.0f), isAdult)
        Column (
            modifier = Modifier.fillMaxHeight().weight(weight = 1.0f),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.Start
        ) {
            // These two are square, so they fill the column height only when the grid height
            // equals twice the column width minus spacing. With aspectRatio 1.0 and no spacing the
            // column is half as wide as the grid is tall, and two squares fill it exactly.
            Photo(list[1], Modifier.fillMaxWidth().aspectRatio(1.0f), isAdult)
            Photo(list[2], Modifier.fillMaxWidth().aspectRatio(1.0f), isAdult)
        }
    }
}

@Composable
private fun PortraitTwoGrids(
    list: List<String>,
    modifier: Modifier = Modifier,
    isAdult: Boolean = false,
    spacing: Dp = 0.dp,
    aspectRatio: Float = 1.0f
) {
    Row (
        modifier = modifier.fillMaxWidth().aspectRatio(aspectRatio),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        Photo(list[0], Modifier.fillMaxHeight().weight(weight = 1.0f), isAdult)
        Photo(list[1], Modifier.fillMaxHeight().weight(weight = 1.0f), isAdult)
    }
}

@Composable
private fun LandscapeThreeGrids(
    list: List<String>,
    modifier: Modifier = Modifier,
    isAdult: Boolean = false,
    spacing: Dp = 0.dp,
    aspectRatio: Float = 1.0f
) {
    // The first photo takes the top half, and the bottom half is split between the other two side
    // by side.
    Column (
        modifier = modifier.fillMaxWidth().aspectRatio(aspectRatio),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        Photo(list[0], Modifier.fillMaxWidth().weight(weight = 1.0f), isAdult)
        Row (
            modifier = Modifier.fillMaxWidth().weight(weight = 1.0f),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top
        ) {
            Photo(list[1], Modifier.fillMaxHeight().weight(weight = 1.0f), isAdult)
            Photo(list[2], Modifier.fillMaxHeight().weight(weight = 1.0f), isAdult)
        }
    }
}

@Composable
private fun LandscapeTwoGrids(
    list: List<String>,
    modifier: Modifier = Modifier,
    isAdult: Boolean = false,
    spacing: Dp = 0.dp,
    aspectRatio: Float = 1.0f
) {
    Column (
        modifier = modifier.fillMaxWidth().aspectRatio(aspectRatio),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        Photo(list[0], Modifier.fillMaxWidth().weight(weight = 1.0f), isAdult)
        Photo(list[1], Modifier.fillMaxWidth().weight(weight = 1.0f), isAdult)
    }
}

@Composable
private fun Photo(
    url: String,
    modifier: Modifier = Modifier,
    isAdult: Boolean = false
) {
    // Images are cropped to fill their cell, so every cell is fully covered whatever the photo's
    // own shape. The adult config applies only when isAdult is set; otherwise null is passed.
    UriImage(
        url = url,
        scaleType = ImageView.ScaleType.CENTER_CROP,
        modifier = modifier,
        config = if (isAdult) MonocleEnvironment.config.adultImageConfig else null
    )
}

private const val MAX_COUNT = 4

@Preview(showBackground = true)
@Composable
private fun PortraitPreview(
    @PreviewParameter(PhotoGridPreviewProvider::class)
    imageUrls: List<String>
) {
    val context = LocalContext.current
    // UriImage is expected to need the application context held by ContextRegistry, which the
    // preview does not set up itself. A WeakReference keeps the registry from holding the context
    // alive.
    ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)

    MNCTheme {
        // The 150 dp square with 1 dp spacing lets the theme background show as lines between the
        // cells, and isLandscape false picks the side-by-side layouts for two and three photos.
        PhotoGrid(
            imageUrls = imageUrls,
            modifier = Modifier.size(150.dp),
            isLandscape = false,
            spacing = 1.dp
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LandscapePreview(
    @PreviewParameter(PhotoGridPreviewProvider::class)
    imageUrls: List<String>
) {
    val context = LocalContext.current
    ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)

    MNCTheme {
        PhotoGrid(
            imageUrls = imageUrls,
            modifier = Modifier.size(150.dp),
            spacing = 1.dp
        )
    }
}
