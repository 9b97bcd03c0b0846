/*
 * Shows a scrollable list of watched-video history that it reads from a view model's LiveData.
 * WatchedHistoryScreen shows an empty-state component when the list is null or empty. Otherwise it
 * passes the list to WatchedHistoryContent, which builds one lazy row per entry: section entries
 * become headers, and history entries become rows with a thumbnail, title, delete icon and, when
 * the duration is positive, a duration badge, remaining-time text and progress bar. A row tap goes
 * straight to onClick, while a delete tap first asks the view model to remove the entry and then
 * forwards the item to onDelete. Row keys come from section titles and history ids, so these must
 * not repeat within one list.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyComponent
import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyParams
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.ImageSelector

// region watch history screen
@Composable
fun WatchedHistoryScreen(
    modifier: Modifier = Modifier,
    viewModel: WatchedHistoryViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds WatchedHistoryViewModel, so the
            // cast holds only because the default viewModel() call requests that type through the
            // parameter's declared type.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return WatchedHistoryViewModel(CommonModule.application) as T
            }
        }
    ),
    onClick: ((HistoryItem) -> Unit)? = null,
    onDelete: ((HistoryItem) -> Unit)? = null,
) {
    // observeAsState without an initial value gives null until the LiveData first emits, so the
    // first frame shows the empty state.
    val historyListState = viewModel.historyLiveData.observeAsState()

    Box(modifier = modifier) {
        // A null list and an empty list both lead to the empty component, and the !! in the else
        // branch depends on this check having ruled out null.
        if (historyListState.value.isNullOrEmpty()) {
            ErrorEmptyComponent(
                Modifier.fillMaxSize(),
                ErrorEmptyParams(
                    stringResource(
                        R.string.entity_no_watch_history_title
                        ),
                    R.drawable.common_img_no_content,
                ),
            )
        } else {
            WatchedHistoryContent(
                modifier = Modifier.fillMaxSize(),
                list = historyListState.value!!,
                onClick = onClick,
                // the view model deletes the entry before the caller is notified
                onDelete = { item ->
                    viewModel.deleteVodHistory(item.history)
                    onDelete?.invoke(item)
                },
            )
        }
    }
}

/**
 * Wraps the built items in a LazyColumn. It does not check for an empty list, so the preview
 * below, which passes an empty list, renders an empty column rather than the empty-state
 * component.
 */
@Composable
private fun WatchedHistoryContent(
    modifier: Modifier = Modifier,
    list: List<WatchedHistoryListItem>,
    onClick: ((HistoryItem) -> Unit)? = null,
    onDelete: ((HistoryItem) -> Unit)? = null,
) {
    LazyColumn(modifier = modifier) {
        buildWatchedHistoryItems(list, onClick, onDelete)
    }
}

/**
 * Adds one lazy item per list entry and picks the row composable by the entry's runtime type.
 * Click and delete callbacks are captured per row together with that row's item.
 */
private fun LazyListScope.buildWatchedHistoryItems(
    list: List<WatchedHistoryListItem>,
    onClick: ((HistoryItem) -> Unit)?,
    onDelete: ((HistoryItem) -> Unit)?,
) {
    // LazyColumn keys must be unique, so two sections with the same title or two entries with the
    // same history id would clash. The contentType lets Compose reuse a row's composition only for
    // another row of the same class.
    items(
        count = list.size,
        key = { index ->
            getItemKey(list[index])
        },
        contentType = { index ->
            getItemTypeName(list[index])
        },
    ) { index ->
        val item = list[index]
        // Section entries get no click or delete handling; only history entries receive the
        // callbacks.
        when (item) {
            is SectionItem -> {
                WatchedHistorySectionItem(
                    item = item,
                )
            }
            is HistoryItem -> {
                // The row stays clickable even when onClick is null, and in that case the tap does
                // nothing.
                val watchedHistoryItemModifier = Modifier.clickable { onClick?.invoke(item) }
                // When onDelete is null, pressing the trash icon has no effect at this level.
                val deleteHistoryItem = { onDelete?.invoke(item) }
                WatchedHistoryItem(
                    modifier = watchedHistoryItemModifier,
                    item = item,
                    onDeleteClicked = { deleteHistoryItem() },
                )
            }
        }
    }
}

/**
 * The when has no else branch, so SectionItem and HistoryItem are the only subtypes the compiler
 * accepts here. A section is keyed by its title and a history row by its history id.
 */
private fun getItemKey(item: WatchedHistoryListItem): Any {
    return when (item) {
        is SectionItem -> item.title
        is HistoryItem -> item.history.id
    }
}

/**
 * Uses the runtime class's simple name, such as "SectionItem" or "HistoryItem", so all rows of one
 * kind share a content type.
 */
private fun getItemTypeName(item: WatchedHistoryListItem): String {
    return item::class.java.simpleName
}
// endregion

// region watch history item
@Composable
private fun WatchedHistoryItem(
    modifier: Modifier = Modifier,
    item: HistoryItem,
    onDeleteClicked: () -> Unit,
) {
    // Creates one reference per child. durRef, remainRef and progressRef are bound only when the
    // duration is positive.
    ConstraintLayout(modifier = modifier) {
        val (thumbRef, durRef, progressRef, titleRef, remainRef, deleteRef) = createRefs()
        val history = item.history
        val video = history.video

        // The URL is chosen for a 144 by 82 dp slot converted to pixels at the current density,
        // which matches the Image's own size below. The third painter argument is built from the
        // default thumbnail drawable. The background comes before the clip, so the translucent
        // fill covers the square bounds rather than only the rounded shape.
        Image(
            painter = rememberAsyncImagePainter(
                ImageSelector.findBestMatchUrl(
                    video.image,
                    with(LocalDensity.current) { 144.dp.toPx() },
                    with(LocalDensity.current) { 82.dp.toPx() },
                ),
                null,
                rememberAsyncImagePainter(
                    ContextCompat.getDrawable(LocalContext.current, R.drawable.common_bg_default_thumbnail)
                ),
            ),
            contentDescription = null,
            modifier = Modifier
                .width(144.dp)
                .height(82.dp)
                .background(color = SuperTheme.colors.pureBatcave.copy(alpha = 0.5f))
                .clip(RoundedCornerShape(4.dp))
                .constrainAs(thumbRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            contentScale = ContentScale.Crop,
        )
        // With minLines and maxLines both set to 2, the title always takes two lines. This fixes
        // where the remaining-time text, which hangs below it, ends up.
        Text(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(titleRef) {
                    top.linkTo(thumbRef.top)
                    start.linkTo(thumbRef.end)
                },
            text = video.title,
            color = SuperTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.yahoo_sans_medium)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
        )
        // A fixed 24 dp trash icon pinned to the parent's end at the thumbnail's top. Tapping it
        // runs the delete callback built in buildWatchedHistoryItems.
        Image(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable {
                    onDeleteClicked.invoke()
                }
                .constrainAs(deleteRef) {
                    top.linkTo(thumbRef.top)
                    end.linkTo(parent.end)
                },
            painter = painterResource(id = R.drawable.entity_ic_trash_can),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = SuperTheme.colors.iconSecondary,
                blendMode = BlendMode.SrcAtop,
            ),
        )

        // Remaining time is the duration minus the viewed time, and it can come out zero or
        // negative when the viewed time reaches or passes the duration.
        val totalTime = video.duration
        val viewTime = history.videoViewTime
        val remainingTime = totalTime - viewTime
        // A zero or negative duration hides the badge, the remaining text and the progress bar. It
        // also keeps the division further down from using a zero divisor.
        if (totalTime > 0) {
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .wrapContentHeight()
                    .background(
                        color = SuperTheme.colors.pureBatcave.copy(alpha = 0.9f),
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(start = 3.dp, top = 1.dp, end = 3.dp, bottom = 1.dp)
                    .constrainAs(durRef) {
                        bottom.linkTo(thumbRef.bottom)
                        end.linkTo(thumbRef.end)
                    },
                text = DateUtil.formatElapsedTime(LocalContext.current, totalTime, 0, 0),
                color = SuperTheme.colors.textInverted,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
            )
            // For example, a duration of 600 with 150 viewed gives 450 appended to the
            // remaining-time label. With 600 or more viewed, the finished label is shown instead.
            val remaining = if (remainingTime > 0) {
                stringResource(R.string.entity_time_remaining) +
                    DateUtil.formatElapsedTime(LocalContext.current, remainingTime, 0, 0)
            } else {
                stringResource(R.string.entity_finished_watching)
            }
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .constrainAs(remainRef) {
                        top.linkTo(titleRef.bottom)
                        start.linkTo(titleRef.start)
                    },
                text = remaining,
                color = SuperTheme.colors.textSecondary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                minLines = 1,
            )

            // The 1f factor makes this a floating-point division, so 150 viewed of 600 gives 0.25
            // instead of the 0 that whole-number division would give.
            val progress = viewTime * 1f / totalTime
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .height(4.dp)
                    .constrainAs(progressRef) {
                        // Linking start and end to the thumbnail stretches the bar across the
                        // thumbnail's bottom edge.
                        bottom.linkTo(thumbRef.bottom)
                        start.linkTo(thumbRef.start)
                        end.linkTo(thumbRef.end)
                        width = Dimension.fillToConstraints
                    },
                color = SuperTheme.colors.pureStarfish,
                trackColor = SuperTheme.colors.pureDirtySeagull,
            )
        }
    }
}
// endregion

// region watch history section item
@Composable
private fun WatchedHistorySectionItem(
    modifier: Modifier = Modifier,
    item: SectionItem,
) {
    val title = item.title
    // A blank title draws nothing, but the entry still uses its key and its slot in the lazy list.
    if (title.isBlank()) return

    Text(
        modifier = modifier
            .background(
                color = SuperTheme.colors.backgroundLevel1,
            )
            .padding(
                start = 12.dp,
                top = 23.dp,
                end = 12.dp,
                bottom = 12.dp,
            ),
        text = title,
        color = SuperTheme.colors.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily(Font(R.font.yahoo_sans_medium)),
    )
}
// endregion

@Preview(showBackground = true)
@Composable
private fun WatchedHistoryContentPreview() {
    // Previews the content with an empty list inside the theme, which shows an empty column.
    SuperTheme(false) {
        WatchedHistoryContent(
            list = emptyList(),
        )
    }
}
