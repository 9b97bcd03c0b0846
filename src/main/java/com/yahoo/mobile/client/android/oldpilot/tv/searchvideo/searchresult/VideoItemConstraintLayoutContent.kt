/*
 * Composes one video search result inside a ConstraintLayout scope: a thumbnail with a live or
 * duration badge, a title, a subtitle and an embedded Android menu view, each bound to a reference
 * from createRefs. Each composition first records itself through contentTracker and
 * compositionSource. It then resets the scope, so the references are rebuilt in the same order on
 * every pass. After composition, a SideEffect wraps the scope's constraint container in a
 * RawConstraintSet. That set either seeds the start and end states or is sent on through the
 * channel.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import android.text.format.DateUtils

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import androidx.compose.ui.node.Ref

import coil.compose.rememberAsyncImagePainter

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperPalette
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.YahooSansFontFamily

import kotlin.Unit

import kotlinx.coroutines.channels.Channel

/**
 * Content of the video item's ConstraintLayout.
 */
@Suppress("ClassNaming")
internal class VideoItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    // Video meta data
    private val title: String,
    private val subTitle: String,
    private val uuid: String,
    private val link: String,
    private val type: String,
    private val duration: Long,
    private val imageUrl: String,
    private val isLive: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Written on every composition so anything reading contentTracker can tell that this
        // content was composed again.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source already recorded stays as it was.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Reset has to run before createRefs, so the scope starts each pass without references or
        // helpers left over from the previous one.
        scope.reset()
        with(scope) {
            // Four references in order: thumbnail box, title, subtitle and menu; the constraint
            // blocks below tie them to each other.
            val (imageRef, titleRef, subTitleRef, menuRef) = createRefs()
            Box(
                modifier = Modifier.constrainAs(imageRef, ImageConstraints),
                contentAlignment = Alignment.TopStart,
            ) {
                // Fixed 144 by 82 dp thumbnail, cropped to fill and clipped to 4 dp corners; the
                // default banner drawable stands in until the image at imageUrl loads.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = imageUrl,
                        placeholder = painterResource(id = R.drawable.common_img_yahoo_banner_default),
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 144.dp, height = 82.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop,
                )

                // Badge in the bottom-end corner showing the live label when isLive, otherwise
                // duration read as seconds, so 125 gives 02:05 and 3725 gives 1:02:05; the first
                // padding insets it 8 dp from the box edges, and the second pads the text inside
                // its rounded background.
                Text(
                    text = if (isLive) {
                        stringResource(R.string.entity_live)
                    } else {
                        DateUtils.formatElapsedTime(duration)
                    },
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.BottomEnd)
                        .background(
                            color = if (isLive) SuperPalette.swedishFish else SuperPalette.batcaveAlpha90,
                            shape = RoundedCornerShape(size = 8.dp),
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp),
                    style = TextStyle(
                        color = SuperTheme.colors.textInverted,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    ),
                )
            }

            // Title of up to two lines with ellipsis; its constraint block is remembered against
            // imageRef and menuRef, so the same block is reused until a reference changes.
            Text(
                text = title,
                modifier = Modifier.constrainAs(titleRef, remember(imageRef, menuRef) { TitleConstraints(imageRef, menuRef) }),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = SuperTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = YahooSansFontFamily,
                ),
            )

            // Subtitle is held to one line and placed relative to the title through a constraint
            // block remembered on titleRef.
            Text(
                text = subTitle,
                modifier = Modifier.constrainAs(subTitleRef, remember(titleRef) { SubTitleConstraints(titleRef) }),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = SuperTheme.colors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = YahooSansFontFamily,
                ),
            )

            // Hosts the menu as an Android view in a 40 by 16 dp slot, shifted down 4 dp.
            AndroidView(
                modifier = Modifier
                    .constrainAs(menuRef, MenuConstraints)
                    .padding(top = 4.dp)
                    .size(width = 40.dp, height = 16.dp),
                factory = MenuFactory,
                update = remember(uuid, link, type, duration, title) {
                    MenuUpdate(
                        uuid = uuid,
                        link = link,
                        type = type,
                        duration = duration,
                        title = title,
                    )
                },
            )
        }

        // Runs after each composition is applied, so it sees the scope as this pass left it.
        SideEffect {
            // Wraps a clone of the scope's containerObject in a RawConstraintSet for this pass.
            val newState = RawConstraintSet(scope.containerObject.clone())

            // While either state is still null, start and end both get this same set; once both
            // are set, each new set goes to the channel instead.
            if (start.value == null || end.value == null) {
                start.value = newState
                end.value = start.value
            } else {
                // trySend does not suspend, which this SideEffect block requires because it cannot
                // call suspending functions.
                channel.trySend(newState)
            }
        }
    }
}
