/*
 * Draws one watched-history row in a ConstraintLayout. It shows a cropped thumbnail on the left, a
 * two-line title to its right, and a trash icon in the lower right that invokes onDeleteClicked.
 * When the video duration is positive, it also overlays a duration badge and a progress bar on the
 * thumbnail and puts either the remaining time or a finished label under the title. All shown data
 * is read from item.history, and the delete callback is the only way out of the row.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import coil.compose.rememberAsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.ImageSelector

@Composable
fun WatchedHistoryItem(
    item: HistoryItem,
    onDeleteClicked: () -> Unit,
) {
    ConstraintLayout {
        // Six references are created up front, but durationUi, triProgress and remainingTimeUi are
        // only bound inside the duration check below. When the duration is not positive, those
        // three stay unused.
        val (thumbnailUi, durationUi, triProgress, titleUi, remainingTimeUi, trashIcon) = createRefs()

        // The image source is chosen by ImageSelector.findBestMatchUrl from the 144x82 dp box
        // converted to pixels with the current density. If loading fails, the error painter shows
        // the default thumbnail drawable. Background comes before padding, so the translucent
        // backdrop fills the whole box and the picture is inset by 4dp.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageSelector.findBestMatchUrl(
                    item.history.video.image,
                    with(LocalDensity.current) { 144.dp.toPx() },
                    with(LocalDensity.current) { 82.dp.toPx() }
                ),
                error = rememberAsyncImagePainter(
                    ContextCompat.getDrawable(
                        LocalContext.current,
                        R.drawable.common_bg_default_thumbnail
                    )
                )
            ),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(144.dp)
                .height(82.dp)
                .background(SuperTheme.colors.pureBatcave.copy(alpha = 0.5f))
                .padding(4.dp)
                .constrainAs(thumbnailUi) {
                    // Linking both top and bottom to the parent centres the thumbnail vertically.
                    // Every other child is positioned relative to this thumbnail.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                }
        )

        Text(
            text = item.history.video.title,
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(titleUi) {
                    top.linkTo(thumbnailUi.top)
                    start.linkTo(thumbnailUi.end, margin = 16.dp)
                    end.linkTo(parent.end)
                    // With fillToConstraints, the title's width runs from 16dp past the thumbnail
                    // to the parent's end, so ellipsizing has a fixed width to cut against.
                    // Setting minLines to 2 keeps short titles as tall as long ones.
                    width = Dimension.fillToConstraints
                },
            color = SuperTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontFamily = FontFamily(
                Font(
                    resId = R.font.yahoo_sans_medium
                )
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
        )

        Image(
            painter = painterResource(id = R.drawable.entity_ic_trash_can),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                SuperTheme.colors.iconSecondary,
                BlendMode.SrcAtop
            ),
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable { onDeleteClicked() }
                .constrainAs(trashIcon) {
                    // Aligning with the thumbnail's bottom edge and the parent's end puts the icon
                    // in the row's lower right corner, beneath the title column.
                    bottom.linkTo(thumbnailUi.bottom)
                    end.linkTo(parent.end)
                }
        )
        val videoLength = item.history.video.duration
        val viewTime = item.history.videoViewTime
        // This is zero or negative once the viewed time reaches the duration. For example, a
        // duration of 600 with a view time of 150 gives 450.
        val remainingLength = videoLength - viewTime

        // Besides hiding the badge, the label and the bar for unknown lengths, this check keeps
        // the progress division below from dividing by zero.
        if (videoLength > 0) {
            Text(
                text = DateUtil.formatElapsedTime(LocalContext.current, videoLength, 0, 0),
                modifier = Modifier
                    .wrapContentSize()
                    .wrapContentHeight()
                    .background(
                        color = SuperTheme.colors.pureBatcave.copy(alpha = 0.9f),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(
                        start = 3.dp,
                        top = 1.dp,
                        end = 3.dp,
                        bottom = 1.dp
                    )
                    .constrainAs(durationUi) {
                        // The duration badge sits in the thumbnail's bottom-right corner, on a
                        // rounded, nearly opaque backdrop.
                        bottom.linkTo(thumbnailUi.bottom)
                        end.linkTo(thumbnailUi.end)
                    },
                color = SuperTheme.colors.textInverted,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
            )

            // Remaining time while unfinished, otherwise the finished label
            val timeRemaining = if (remainingLength > 0) {
                // The label resource is joined directly to the formatted remaining time. No
                // separator is added in this code.
                stringResource(
                    id = R.string.entity_time_remaining
                ) + DateUtil.formatElapsedTime(
                    LocalContext.current,
                    remainingLength,
                    0,
                    0
                )
            } else {
                // This branch is taken when remainingLength is zero or negative, meaning the whole
                // length has been viewed.
                stringResource(id = R.string.entity_finished_watching)
            }

            Text(
                text = timeRemaining,
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .constrainAs(remainingTimeUi) {
                        top.linkTo(titleUi.bottom)
                        start.linkTo(titleUi.start)
                    },
                color = SuperTheme.colors.textSecondary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                minLines = 1,
            )

            // Multiplying by 1F makes the division floating-point. For example, a view time of 150
            // over a length of 600 gives 0.25, so a quarter of the track is filled.
            LinearProgressIndicator(
                progress = viewTime * 1F / videoLength,
                modifier = Modifier
                    .height(4.dp)
                    .constrainAs(triProgress) {
                        // The bar is stretched across the thumbnail's full width and sits on its
                        // bottom edge, 4dp tall.
                        start.linkTo(thumbnailUi.start)
                        end.linkTo(thumbnailUi.end)
                        bottom.linkTo(thumbnailUi.bottom)
                        width = Dimension.fillToConstraints
                    },
                color = SuperTheme.colors.pureStarfish,
                trackColor = SuperTheme.colors.pureDirtySeagull,
            )
        }
    }
}
