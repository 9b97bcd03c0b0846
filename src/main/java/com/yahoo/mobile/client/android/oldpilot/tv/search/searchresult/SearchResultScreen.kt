/*
 * Renders the video search result page in Compose. SearchResultScreen chooses what to draw from
 * the search STATE. For the result states it passes the adapter item list to
 * SearchResultScreenContent, which lays the rows out in a LazyColumn. Each row is dispatched by
 * item type to a video card, a sort header with a spinner, or a loading footer. User actions go
 * back through SearchResultScreenListener: video clicks, sort choices, and load-more requests made
 * when the last visible row is within five rows of the end.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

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
import androidx.compose.runtime.getValue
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
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.findBestMatchUrl
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.LOAD_INIT
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.LOAD_MORE
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.RESULT_INIT
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.RESULT_INIT_EMPTY
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.RESULT_INIT_ERROR
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.RESULT_LOAD_MORE
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.SearchResultViewModel.STATE.RESULT_LOAD_MORE_ERROR
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterLoadingItem
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterSortItem
import com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult.adapterdata.SearchResultAdapterVideoItem
import com.yahoo.mobile.client.android.traffic.ui.theme.YahooSansFontFamily
import unnamed.CommonSpinner

/**
 * Both states are read here, so a change to either one recomposes the whole screen. The empty and
 * error params are built lazily, and only when their state is active.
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
        modifier = modifier.background(SuperTheme.colors.backgroundLevel1)
    ) {
        // A null state, or any state not listed below, falls through to the else branch, so only
        // the colored background Box is drawn.
        when (searchState.value) {
            LOAD_INIT -> {
                PageProgressIndicator()
            }

            RESULT_INIT_ERROR -> {
                // When errorParams is null, the error state shows a blank background; the empty
                // state below behaves the same way.
                errorParams?.let { ErrorEmptyComponent(params = it()) }
            }

            RESULT_INIT_EMPTY -> {
                emptyParams?.let { ErrorEmptyComponent(params = it()) }
            }

            // The four result and load-more states share one list rendering, so the list stays
            // visible while more items load or after a load-more failure. If the item list is
            // still null, nothing is drawn.
            RESULT_INIT, RESULT_LOAD_MORE, RESULT_LOAD_MORE_ERROR, LOAD_MORE -> {
                adapterItemsState.value?.let {
                    SearchResultScreenContent(
                        list = it,
                        searchState = searchState,
                        listener = listener
                    )
                }
            }

            else -> Unit
        }
    }
}

/**
 * The opt-in is required because LocalOverscrollConfiguration is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultScreenContent(
    modifier: Modifier = Modifier,
    list: List<SearchResultAdapterItem>,
    searchState: State<STATE?>,
    listener: SearchResultScreenListener? = null
) {
    // This one list state is shared by the LazyColumn, the load-more check and the scroll effect
    // below, so all three see the same scroll position.
    val listState = rememberLazyListState()

    // 用 CompositionLocalProvider 來 disable over scroll ui
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        LazyColumn(modifier = modifier, state = listState) {
            // No key is given, so rows are identified by their position in the list.
            items(list) { item ->
                SearchResultRow(item = item, listener = listener)
            }
        }
    }

    // 计算出来当滚动到 5 个 item 的时候就开始载入更多
    val shouldLoadMore by remember {
        // derivedStateOf rereads the layout info on each scroll but only notifies readers when the
        // boolean flips. For example, with 20 items, a last visible index of 15 gives 15 >= 15,
        // which is true, while 14 gives false. When no item is visible (an empty list, or before
        // the first layout), the result is true.
        derivedStateOf {
            val lastVisibleItem =
                listState.layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf true
            lastVisibleItem.index >= listState.layoutInfo.totalItemsCount - 5
        }
    }

    // request more items once the scroll is near the end
    LaunchedEffect(shouldLoadMore) {
        // The effect is keyed on the boolean, so the listener is called once per flip to true, not
        // on every scroll frame. Appending items raises totalItemsCount, which can flip the value
        // back to false until the user scrolls near the new end.
        if (shouldLoadMore) {
            listener?.handleLoadMoreIfNeed()
        }
    }

    searchState.value?.let {
        // The effect is keyed on the state value, so it restarts each time the state changes; a
        // null state launches nothing.
        LaunchedEffect(it) {
            // when do a new search, scroll to top
            if (it == LOAD_INIT) {
                listState.scrollToItem(0)
            }
        }
    }
}

@Composable
fun SearchResultRow(item: SearchResultAdapterItem, listener: SearchResultScreenListener? = null) {
    // Item types other than the three handled here render nothing.
    when (item) {
        is SearchResultAdapterVideoItem -> {
            val searchVideo = item.item
            // The image URL is chosen using the same 144 by 82 constants that size the thumbnail,
            // passed through getDpInt. When the video has no image, the URL is null.
            VideoItemView(
                title = searchVideo.title,
                subTitle = StringFormatUtils.formatViewersDate(
                    LocalContext.current,
                    searchVideo.viewCount,
                    searchVideo.publishedAt,
                    searchVideo.isLive()
                ),
                uuid = searchVideo.uuid,
                imageUrl = searchVideo.image?.findBestMatchUrl(
                    width = getDpInt(VIDEO_ITEM_IMAGE_WIDTH).toFloat(),
                    height = getDpInt(VIDEO_ITEM_IMAGE_HEIGHT).toFloat()
                ),
                link = searchVideo.link,
                type = searchVideo.type,
                duration = searchVideo.duration,
                isLive = searchVideo.isLive(),
                onVideoItemClicked = {
                    listener?.onVideoItemClicked(searchVideo)
                }
            )
        }

        is SearchResultAdapterSortItem ->  {
            // selectAt is read as a position in the SortOption list built inside SortView.
            SortView(
                selectAt = item.selectAt,
                totalResult = item.totalResult,
                listener = listener
            )
        }

        is SearchResultAdapterLoadingItem ->  LoadingView()

        else -> {}
    }
}

@Composable
fun SortView(
    selectAt: Int,
    totalResult: Int,
    listener: SearchResultScreenListener? = null
) {
    // Modifier order matters here: the 16dp top padding sits inside the 48dp minimum height, while
    // the 4dp bottom padding is added outside it.
    Box(modifier = Modifier
        .padding(bottom = 4.dp)
        .defaultMinSize(minHeight = 48.dp)
        .fillMaxWidth()
        .padding(top = 16.dp),
        ) {
        // 搜尋結果共計 XXX 個
        Text(
            text = LocalContext.current.getString(R.string.entity_video_search_result_total, totalResult),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 20.dp),
            style = TextStyle(
                color = SuperTheme.colors.textPrimary,
                fontSize = 16.sp,
            )
        )
        // The labels follow SortOption declaration order, and the callback maps the index back
        // through values()[it], so the list and the callback stay aligned. selectAt is used as an
        // index into this same list.
        val selections = SortOption.values().map { stringResource(id = it.titleRes) }
        CommonSpinner(modifier = Modifier.align(Alignment.TopEnd).padding(end = 20.dp),
            items = selections,
            selectedIndex = selectAt,
            onIndexSelected = {
                listener?.onSortSelected(SortOption.values()[it])
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun SortViewPreview() {

    // No listener is passed, so picking a sort option in the preview does nothing.
    SortView(selectAt = 0, totalResult = 100)
}

@Preview(showBackground = true)
@Composable
fun LoadingView() {
    // The 12dp padding sits inside the 60dp size, so the spinner itself draws at 36dp.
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

// region video item 
private const val VIDEO_ITEM_IMAGE_HEIGHT = 82

/**
 * Both constants are used as dp for the thumbnail size and as the target size when picking an
 * image URL.
 */
private const val VIDEO_ITEM_IMAGE_WIDTH = 144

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
    onVideoItemClicked: (() -> Unit)? = null
) {
    // Wraps the nullable callback in the non-null function that clickable needs. The function is
    // rebuilt only when the callback instance changes. A null callback leaves the row clickable
    // but doing nothing.
    val onVideoItemClickedFun = remember(onVideoItemClicked) {
        fun() {
            onVideoItemClicked?.invoke()
        }
    }

    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(start = 20.dp, bottom = 20.dp)
        .clickable(onClick = onVideoItemClickedFun)
    ) {
        // The action ref is an empty native view. It also serves as the right-hand anchor that
        // bounds the title width.
        val (imageView, titleText, subTitleText, action) = createRefs()

        // The Box stacks the duration badge over the thumbnail at its bottom-end corner.
        Box(modifier = Modifier.constrainAs(imageView) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }) {
            Image(
                painter = rememberAsyncImagePainter(
                    model = imageUrl,
                    placeholder = painterResource(R.drawable.common_img_yahoo_banner_default)
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        width = VIDEO_ITEM_IMAGE_WIDTH.dp,
                        height = VIDEO_ITEM_IMAGE_HEIGHT.dp
                    )
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop
            )

            Text(
                text = if (isLive) {
                    stringResource(id = R.string.entity_live)
                } else {
                    DateUtils.formatElapsedTime(duration)
                },
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.BottomEnd)
                    .background(
                        color = if (isLive) {
                            SuperPalette.swedishFish
                        } else {
                            SuperPalette.batcaveAlpha90
                        },
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 3.dp, vertical = 1.dp),
                style = TextStyle(
                    color = SuperTheme.colors.textInverted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            )
        }

        // The title wraps to at most two lines and the subtitle uses softWrap = false to stay on a
        // single line; long text is cut with an ellipsis.
        Text(text = title, modifier = Modifier.constrainAs(titleText) {
                // With fillToConstraints, the title width equals the space between the image end
                // and the action view start, which is what lets the two-line ellipsis apply.
                top.linkTo(imageView.top)
                start.linkTo(imageView.end)
                end.linkTo(action.start)
                width = Dimension.fillToConstraints
            },
            maxLines = 2,
            softWrap = true,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp,
                fontFamily = YahooSansFontFamily,
                color = SuperTheme.colors.textPrimary
            ))

        Text(text = subTitle,
            modifier = Modifier.constrainAs(subTitleText) {
                // The subtitle is tied only to the title's bottom and start, so it sizes to its
                // own content.
                top.linkTo(titleText.bottom)
                start.linkTo(titleText.start)
            },
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                fontFamily = YahooSansFontFamily,
                color = SuperTheme.colors.textSecondary
            ))

        // This is a plain 40 by 16dp native View pinned to the top-end corner. Its tag is a list
        // ordered uuid, link, type, duration, title, so any code reading the tag relies on that
        // order.
        AndroidView(
            modifier = Modifier
                .constrainAs(action) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .padding(top = 4.dp)
                .size(
                    width = 40.dp,
                    height = 16.dp
                ),
            factory = { context -> View(context) },
            update = { view ->
                // keeps the video's data on the action view
                view.tag = listOf(uuid, link, type, duration, title)
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun VideoItemViewPreview() {

    // The long title exercises the two-line ellipsis. No image URL is given, so the placeholder
    // drawable is used, and the default duration of 0 shows a "00:00" badge.
    VideoItemView(
        title = "TitleTitleTitleTitleTitleTitleTitleTitleTitleTitleTitle",
        subTitle = "3.5k次觀看．1天前",
        uuid = "uuid"
    )
}
// endregion
