/*
 * Renders video search results in Compose. SearchResultScreen reads the search STATE and shows one
 * of four things: a page spinner, an empty or error component, the result list, or nothing.
 * SearchResultScreenContent lays the adapter items out in a LazyColumn. It asks the listener for
 * more items when the last visible row is near the end, and restarts a state-keyed effect on every
 * state change. SearchResultRow turns each adapter item into a VideoItemView, LoadingView or
 * SortView. Data flows down through State objects and plain values, and user actions flow back up
 * only through the optional SearchResultScreenListener.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import android.text.format.DateUtils
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.rememberAsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperPalette
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyComponent
import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyParams
import com.yahoo.mobile.client.android.abu.common.compose.ui.PageProgressIndicator
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.findBestMatchUrl
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultViewModel.STATE
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterLoadingItem
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterSortItem
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.adapterdata.SearchResultAdapterVideoItem
import com.yahoo.mobile.client.android.traffic.ui.theme.YahooSansFontFamily
import unnamed.CommonSpinner

/**
 * Footer row shown for a loading item: a 60dp spinner centred across the width, whose 12dp padding
 * leaves a 36dp ring.
 */
@Composable
@Preview(showBackground = true)
fun LoadingView() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(60.dp)
                .padding(12.dp),
            color = SuperTheme.colors.brand
        )
    }
}
/**
 * Picks the view for one adapter item by its runtime type. The listener is optional, so rows built
 * with a null listener, as in previews, ignore clicks and sort changes.
 */
@Composable
fun SearchResultRow(item: SearchResultAdapterItem, listener: SearchResultScreenListener? = null) {
    when (item) {
        is SearchResultAdapterVideoItem -> {
            // The subtitle comes from formatViewersDate, which combines the view count, publish
            // time and live flag. The live flag also switches the thumbnail badge.
            val videoItem = item.item
            // The same 144 by 82 constants that size the thumbnail go through getDpInt to pick the
            // best-matching image URL. When the video has no image, the URL passed on is null.
            VideoItemView(
                title = videoItem.title,
                subTitle = StringFormatUtils.formatViewersDate(
                    LocalContext.current,
                    videoItem.viewCount,
                    videoItem.publishedAt,
                    videoItem.isLive()
                ),
                uuid = videoItem.uuid,
                imageUrl = videoItem.image?.findBestMatchUrl(
                    getDpInt(VIDEO_ITEM_IMAGE_WIDTH).toFloat(),
                    getDpInt(VIDEO_ITEM_IMAGE_HEIGHT).toFloat()
                ),
                link = videoItem.link,
                type = videoItem.type,
                duration = videoItem.duration,
                isLive = videoItem.isLive(),
                onClick = {
                    listener?.onVideoItemClicked(videoItem)
                }
            )
        }
        is SearchResultAdapterLoadingItem -> LoadingView()
        is SearchResultAdapterSortItem -> SortView(item.selectAt, item.totalResult, listener)
    }
}

/**
 * Top-level screen. It exposes state as State objects rather than values, so only the parts that
 * read them recompose when they change.
 */
@Composable
fun SearchResultScreen(
    modifier: Modifier = Modifier,
    adapterItemsState: State<List<SearchResultAdapterItem>?>,
    searchState: State<STATE?>,
    listener: SearchResultScreenListener? = null,
    emptyParams: (() -> ErrorEmptyParams)? = null,
    errorParams: (() -> ErrorEmptyParams)? = null,
) {
    Box(
        modifier
            .background(SuperTheme.colors.backgroundLevel1),
        Alignment.TopStart
    ) {
        // The empty and error components appear only if the matching params lambda was supplied;
        // otherwise those states render an empty background.
        when (searchState.value) {
            STATE.LOAD_INIT -> PageProgressIndicator()
            STATE.RESULT_INIT_EMPTY -> emptyParams?.let { ErrorEmptyComponent(params = it()) }
            STATE.RESULT_INIT_ERROR -> errorParams?.let { ErrorEmptyComponent(params = it()) }
            // All four of these states show the list. They differ only in what the adapter items
            // contain, such as a trailing loading row. If the item list is still null, nothing is
            // drawn.
            STATE.RESULT_INIT,
            STATE.LOAD_MORE,
            STATE.RESULT_LOAD_MORE,
            STATE.RESULT_LOAD_MORE_ERROR -> adapterItemsState.value?.let {
                SearchResultScreenContent(
                    list = it,
                    searchState = searchState,
                    listener = listener
                )
            }
            // A null state, before any search has reported, leaves the box empty.
            null -> Unit
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultScreenContent(
    modifier: Modifier = Modifier,
    list: List<SearchResultAdapterItem>,
    searchState: State<STATE?>,
    listener: SearchResultScreenListener? = null
) {
    // Remembered so the scroll position survives recomposition. The load-more check and the state
    // effect below read the same instance.
    val lazyListState = rememberLazyListState()
    // Providing null turns off the overscroll stretch or glow for this list only.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {
        LazyColumn(modifier = modifier, state = lazyListState) {
            items(list) { item ->
                SearchResultRow(item, listener)
            }
        }
    }

    // Check if we need to load more
    val shouldLoadMore = remember {
        // derivedStateOf recomputes whenever the list layout changes, but only notifies readers
        // when the boolean flips. Scrolling within the list therefore does not retrigger the
        // effect below.
        derivedStateOf {
            // With no visible rows, for example before the first layout or with an empty list, the
            // check reports true, so a load is requested straight away. Example: with 30 items, a
            // last visible index of 25 gives 25 >= 25, which is true; an index of 24 gives false.
            val lastVisibleItem = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf true

            // Trigger when we're within 5 items of the end
            lastVisibleItem.index >= lazyListState.layoutInfo.totalItemsCount - 5
        }
    }

    // Trigger load more
    LaunchedEffect(shouldLoadMore.value) {
        // The effect is keyed on the boolean, so it runs once per change of value. The listener is
        // called on each false-to-true transition and on first composition if the value starts
        // true. If appended items still leave the end within five rows, the value stays true and
        // no second call is made.
        if (shouldLoadMore.value) {
            listener?.handleLoadMoreIfNeed()
        }
    }

    // Keyed on the current state, so the effect is cancelled and restarted whenever the state
    // changes. Only LOAD_INIT acts, by jumping to the first row.
    searchState.value?.let { currentState ->
        // Trigger when state change
        LaunchedEffect(currentState) {
            when (currentState) {
                // trigger scroll to top
                STATE.LOAD_INIT -> lazyListState.scrollToItem(0)
                else -> {
                    // do nothing
                }
            }
        }
    }
}


/**
 * Thumbnail size in dp. It is used both for layout and for choosing the image URL, so the two stay
 * in step.
 */
private const val VIDEO_ITEM_IMAGE_WIDTH = 144
private const val VIDEO_ITEM_IMAGE_HEIGHT = 82

/**
 * Header row with the total result count on the left and a sort spinner on the right. selectAt
 * must be a valid index into SortOption.values().
 */
@Composable
fun SortView(selectAt: Int, totalResult: Int, listener: SearchResultScreenListener? = null) {
    Box(
        Modifier
            .padding(bottom = 4.dp)
            .defaultMinSize(minHeight = 48.dp)
            .fillMaxWidth()
            .padding(top = 16.dp),
        Alignment.TopStart
    ) {
        // Labels follow SortOption declaration order, so a spinner index equals the option's
        // ordinal, and the click handler maps it back through the same values() array.
        val sortOptions = SortOption.values().map { stringResource(it.titleRes) }

        // The count is passed as the format argument of the string resource.
        Text(
            text = LocalContext.current.getString(R.string.entity_video_search_result_total, totalResult),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 20.dp),
            style = TextStyle(
                color = SuperTheme.colors.textPrimary,
                fontSize = 16.sp
            )
        )

        CommonSpinner(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 20.dp),
            items = sortOptions,
            selectedIndex = selectAt,
            onIndexSelected = { index ->
                listener?.onSortSelected(SortOption.values()[index])
            }
        )
    }
}

/**
 * Preview with the first option selected and 100 results.
 */
@Composable
@Preview(showBackground = true)
fun SortViewPreview() = SortView(0, 100, null)

/**
 * Video row: thumbnail on the left, two-line title and one-line subtitle to its right, and an
 * invisible 40 by 16 dp view in the top-right corner. The whole row is clickable, and a null
 * onClick makes the click do nothing.
 */
@Composable
fun VideoItemView(
    title: String,
    subTitle: String,
    uuid: String,
    imageUrl: String? = null,
    link: String? = null,
    type: String? = null,
    duration: Long = 0,
    isLive: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 20.dp, bottom = 20.dp)
            .clickable { onClick?.invoke() }
    ) {
        // Four references let the title column be bounded by the thumbnail on one side and the
        // corner view on the other.
        val (imageRef, titleRef, subTitleRef, actionRef) = createRefs()

        // Thumbnail with a duration or live badge
        Box(
            Modifier.constrainAs(imageRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
        ) {
            // The image is cropped to fill exactly 144 by 82 dp with 4dp rounded corners, whatever
            // its aspect ratio.
            Image(
                painter = rememberAsyncImagePainter(
                    model = imageUrl,
                    placeholder = painterResource(R.drawable.common_img_yahoo_banner_default)
                ),
                modifier = Modifier
                    .size(width = VIDEO_ITEM_IMAGE_WIDTH.dp, height = VIDEO_ITEM_IMAGE_HEIGHT.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            // The badge shows the live label or the duration. formatElapsedTime takes seconds, so
            // 125 renders as 02:05 and 3725 as 1:02:05.
            Text(
                text = when (isLive) {
                    true -> stringResource(R.string.entity_live)
                    else -> DateUtils.formatElapsedTime(duration)
                },
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.BottomEnd)
                    .background(
                        when (isLive) {
                            // Live badges use a distinct colour; the duration badge uses a
                            // translucent dark one.
                            true -> SuperPalette.swedishFish
                            else -> SuperPalette.batcaveAlpha90
                        },
                        RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 3.dp, vertical = 1.dp),
                style = TextStyle(
                    color = SuperTheme.colors.textInverted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            )
        }

        // The title starts 12dp after the thumbnail and ends at the corner view. fillToConstraints
        // makes it take exactly that width, so long titles wrap to two lines and then end in an
        // ellipsis.
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                top.linkTo(imageRef.top)
                start.linkTo(imageRef.end, margin = 12.dp)
                end.linkTo(actionRef.start)
                width = Dimension.fillToConstraints
            },
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = SuperTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = YahooSansFontFamily,
            ),
        )

        // The subtitle sits under the title and shares its start and end. It is cut to one line
        // with an ellipsis.
        Text(
            text = subTitle,
            modifier = Modifier.constrainAs(subTitleRef) {
                top.linkTo(titleRef.bottom)
                start.linkTo(titleRef.start)
                end.linkTo(titleRef.end)
                width = Dimension.fillToConstraints
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = SuperTheme.colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = YahooSansFontFamily,
            ),
        )

        // A plain platform View that draws nothing. It reserves the title's end bound, and its tag
        // carries the row's uuid, link, type, duration and title as a list for code working on the
        // View hierarchy. The update block refreshes the tag with the row's current values.
        AndroidView(
            factory = { context -> View(context) },
            modifier = Modifier
                .constrainAs(actionRef) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .padding(top = 4.dp)
                .size(40.dp, 16.dp),
            update = { view ->
                view.tag = listOf(uuid, link, type, duration, title)
            }
        )
    }
}

/**
 * The long title shows the two-line ellipsis; other fields use their defaults, so the badge reads
 * 00:00 with no image URL.
 */
@Composable
@Preview(showBackground = true)
fun VideoItemViewPreview() = VideoItemView(
    title = "TitleTitleTitleTitleTitleTitleTitleTitleTitleTitleTitle",
    subTitle = "3.5k次觀看．1天前",
    uuid = "uuid"
)
