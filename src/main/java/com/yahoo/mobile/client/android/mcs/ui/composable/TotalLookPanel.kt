/*
 * Shows a horizontal carousel of promotion images that pages through itself and enlarges the
 * centered card while neighbours shrink. TotalLookPanel fakes an endless loop by giving the pager
 * Int.MAX_VALUE pages and mapping each page index back into the list with a modulo. Three
 * LaunchedEffect blocks share the isUserInteracting and isAutoScrolling flags. The first advances
 * one page after each autoPlayDelayMs, the second stops it while the user drags, and the third
 * resumes it after five idle seconds. Each page is drawn by CarouselItem, which shows placeholder
 * boxes in preview instead of loading images.
 */
package com.yahoo.mobile.client.android.mcs.ui.composable

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import coil.compose.AsyncImage
import com.google.android.material.math.MathUtils
import com.yahoo.mobile.client.android.mcs.model.TotalLook
import com.yahoo.mobile.client.android.mcs.ui.composable.theme.McsTheme
import com.yahoo.mobile.client.android.mcs.uimodel.BannerPromotionItemUiModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.abs

@Composable
fun TotalLookPanel(
    totalLooks: List<BannerPromotionItemUiModel>,
    modifier: Modifier = Modifier,
    autoPlayDelayMs: Long = 3000L,
    onItemClick: (BannerPromotionItemUiModel, Int) -> Unit = { _, _ -> },
) {
    // Returning here also protects the `% totalLooks.size` in the initial page and in the page
    // mapping from dividing by zero.
    if (totalLooks.isEmpty()) return

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // These fixed card sizes feed the pager padding, the scale math and the translation math
    // below, so they must stay consistent.
    val carouselItemWidth = 296.dp
    val carouselItemHeight = 340.dp
    // Define scale factors
    val scaleFactorSide = 1f - 0.15f
    // The centered card is at scale 1, a direct neighbour shrinks to 0.85, and cards two or more
    // pages away shrink to 0.7.
    val scaleFactorSurrondingSide = 1f - 0.3f
    // With the 296dp width, the five-cell width below is 503.2 + 296 + 414.4 + 32 = 1245.6dp, so
    // hasEnoughSpaceForGap is true only on screens at least that wide.
    val carouselPageSpacing = 8.dp
    // Calculate the total width of the 5 cells.
    val totalLookPanelWidth = (carouselItemWidth * scaleFactorSide * 2) +
        carouselItemWidth +
        (carouselItemWidth * scaleFactorSurrondingSide * 2) +
        (4 * carouselPageSpacing)

    // Flag to determine if the gaps between cells are large enough to center them.
    val hasEnoughSpaceForGap = screenWidth >= totalLookPanelWidth

    // Calculate horizontal padding from the screen edge to the current active cell.
    val edgeToCurrentCellGap =
        (with(density) { (screenWidth).toPx() } - with(density) { (carouselItemWidth).toPx() }).coerceAtLeast(0f) / 2f

    // Convert the padding back to DP.
    val hPadding = with(density) { (edgeToCurrentCellGap).toDp() }

    // Initial page set to a number close to Integer.MAX_VALUE / 2 to simulate infinity scrolling
    val pagerState = rememberPagerState(
        initialPage = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % totalLooks.size,
    ) {
        Int.MAX_VALUE
    }

    var isUserInteracting by remember { mutableStateOf(false) }
    var isAutoScrolling by remember { mutableStateOf(false) }

    // Keying on isUserInteracting cancels and restarts this loop whenever the flag flips. While
    // the flag is true the loop exits at once, and when it turns false it waits a full
    // autoPlayDelayMs before the next advance.
    LaunchedEffect(totalLooks.size, isUserInteracting) {
        // Stop auto first
        if (isUserInteracting) return@LaunchedEffect

        // Re-start auto
        delay(autoPlayDelayMs)
        while (true) {
            isAutoScrolling = true
            try {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                // Holding isAutoScrolling true for 500ms after the animation lets the scroll
                // collector ignore the end of this programmatic scroll, so that event does not
                // count as a user action.
                delay(500)
            } catch (e: CancellationException) {
                // A user drag interrupts the animation, so it counts as user interaction.
                if (isActive) isUserInteracting = true else throw e
            } finally {
                isAutoScrolling = false
            }
            delay(autoPlayDelayMs)
        }
    }

    // Programmatic scrolls are skipped through isAutoScrolling. A real drag sets the flag, which
    // stops auto-play, and the end of that drag clears it again, which restarts the first effect's
    // initial delay.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.isScrollInProgress }
            .collect { isScrolling ->
                if (isAutoScrolling) {
                    return@collect
                }
                if (isScrolling) {
                    // User is currently actively scrolling, stop auto scroll
                    isUserInteracting = true
                } else {
                    // User is no longer scrolling, resume auto scroll
                    if (isUserInteracting) {
                        isUserInteracting = false
                    }
                }
            }
    }

    LaunchedEffect(isUserInteracting) {
        if (!isUserInteracting) {
            return@LaunchedEffect
        }
        // When interaction was flagged without a drag in progress, such as after an interrupted
        // animation, this timeout is what clears the flag. The check below leaves it set if the
        // user is still scrolling at that moment.
        delay(5000) // Keep user in current cell for 5 seconds

        if (isUserInteracting && !pagerState.isScrollInProgress) {
            // If still look at this cell, resume auto scroll
            isUserInteracting = false
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(carouselItemHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = hPadding),
            pageSpacing = carouselPageSpacing,
        ) { page ->
            val actualPage = page % totalLooks.size
            val tagPlacementModel = totalLooks[actualPage]
            // Calculate the page offset from the PagerState directly.
            // currentPage and currentPageOffsetFraction give a continuous position across all pages.
            val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction

            // Calculate the absolute offset to determine the scale.
            val absolutePageOffset = abs(pageOffset)

            // Calculate the scale based on the page offset.
            val scale = when {
                // Items between the center and the sides
                absolutePageOffset <= 1f -> MathUtils.lerp(1f, scaleFactorSide, absolutePageOffset)

                // Items beyond the sides, up to two pages away
                absolutePageOffset <= 2f -> MathUtils.lerp(scaleFactorSide, scaleFactorSurrondingSide, absolutePageOffset - 1f)

                // Any other items further away
                else -> scaleFactorSurrondingSide
            }

            // Calculates the horizontal offset needed to align edges when scaling.
            val translationX = run {
                // Pages within 0.01 of the center get no shift, so the current card sits exactly
                // at the padded position.
                if (absolutePageOffset < 0.01f) {
                    0.dp
                } else {
                    val oldWidth = with(density) { (screenWidth).toPx() }
                    val newWidth = with(density) { (carouselItemWidth).toPx() }
                    // graphicsLayer scales around the card's center, leaving (1 - scale) * width /
                    // 2 of empty space on each side. Shifting by that amount toward the center
                    // closes it; at 0.85 that is 0.15 * 296 / 2 = 22.2dp.
                    var offsetPx = (1f - scale) * newWidth / 2f
                    // Only cards at the outer scale on wide screens get an extra shift. It is the
                    // amount by which the screen margin left after the first shift falls short of
                    // carouselPageSpacing, and it is never negative.
                    if (hasEnoughSpaceForGap && scale == scaleFactorSurrondingSide) {
                        val gap = (oldWidth - newWidth) / 2f - offsetPx
                        offsetPx += (with(density) { (carouselPageSpacing).toPx() } - gap).coerceAtLeast(0f)
                    }
                    with(density) { (
                        if (pageOffset > 0) {
                            offsetPx
                        } else {
                            -offsetPx
                        }
                    ).toDp() }
                }
            }

            // Apply scaling and custom translation to each pager item.
            val itemModifier = Modifier
                .width(carouselItemWidth)
                .height(carouselItemHeight)
                .offset(x = translationX)
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                )

            // The click callback reports the real list index, not the virtual pager page.
            CarouselItem(
                image = tagPlacementModel.image,
                modifier = itemModifier,
                tagImage = tagPlacementModel.tagImage,
                onClick = {
                    onItemClick(tagPlacementModel, actualPage)
                },
            )
        }
    }
}

@Composable
private fun CarouselItem(
    image: String,
    modifier: Modifier = Modifier,
    tagImage: String? = null,
    onClick: () -> Unit = {},
) {
    val inspectionMode = LocalInspectionMode.current
    // Clip is applied before clickable so the image and the press ripple both stay inside the 24dp
    // rounded shape that the border outlines.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .border(
                width = 1.dp,
                color = McsTheme.colors.totalLookBorderColor,
                shape = RoundedCornerShape(24.dp),
            )
            .clickable(
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopCenter,
    ) {
        // In preview or inspection mode, colored boxes stand in for the network images, so no
        // image loading happens.
        if (inspectionMode) {
            Box(
                modifier = Modifier
                    .background(Color.Blue.copy(alpha = 0.5f))
                    .fillMaxSize(),
            )
        } else {
            AsyncImage(
                model = image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // A null tagImage draws no tag. Otherwise a 100x24dp tag sits at the top center of the
        // card, on top of the main image.
        tagImage?.let {
            if (inspectionMode) {
                Box(
                    modifier = Modifier
                        .background(Color.Red.copy(alpha = 0.5f))
                        .size(100.dp, 24.dp),
                )
            } else {
                AsyncImage(
                    model = it,
                    contentDescription = null,
                    modifier = Modifier.size(100.dp, 24.dp),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Preview(name = "Total Look Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun Preview() {
    // Three sample models are built, and only the first has a tag image, so the preview shows
    // cards both with and without a tag.
    val totalLooks = listOf(
        TotalLook(
            url = "https://tw.buy.yahoo.com",
            image = "https://img.yec.tw/zp/MipBanners/DB797E11D6-682463.jpg",
            tagImage = "https://img.yec.tw/vd/ec-material/shop_tw_shoppingapp/ws-banner1-tag-img-68886e97dd238.png",
        ),
        TotalLook(
            url = "https://tw.buy.yahoo.com",
            image = "https://img.yec.tw/zp/MipBanners/73A2D03A72-682375.jpg",
        ),
        TotalLook(
            url = "https://tw.buy.yahoo.com",
            image = "https://img.yec.tw/zp/MipBanners/EEC3154C34-685172.jpg",
        ),
    ).map { BannerPromotionItemUiModel.fromDataModel(it) }
        .let { rememberUpdatedState(newValue = it) }

    McsTheme {
        TotalLookPanel(
            totalLooks = totalLooks.value,
            modifier = Modifier.padding(vertical = 8.dp),
        )
    }
}
