/*
 * Draws a tabbed message center: an optional themed tab bar above a horizontal pager whose pages
 * each show one tab's message list, with one snackbar host laid over the whole. The pager state
 * drives both the selected tab and a message-list view event for each page that becomes current.
 * Each page gets its own view model, keyed by the tab's app id and title, which loads, refreshes,
 * pages and updates that tab's messages. The page composables read its state objects and call it
 * on pull, scroll and click. Errors from any page go to the shared snackbar.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme
import com.yahoo.mobile.client.android.mbox.compose.theme.colors.MboxBackground
import com.yahoo.mobile.client.android.mbox.compose.ui.common.EmptyCompose
import com.yahoo.mobile.client.android.mbox.compose.ui.common.InfiniteListHandler
import com.yahoo.mobile.client.android.mbox.compose.ui.messagelist.MessageCompose
import com.yahoo.mobile.client.android.mbox.compose.ui.messagelist.ProgressCompose
import com.yahoo.mobile.client.android.mbox.compose.ui.messagelist.handleMessageAction
import com.yahoo.mobile.client.android.mbox.compose.viewmodel.TabComposeViewModel
import com.yahoo.mobile.client.android.mbox.compose.viewmodel.TabComposeViewModelProvider
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.tracking.FlurryParams
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.android.mbox.tracking.Tracker

import kotlinx.coroutines.launch

// Snackbar using the theme's snackbar colors; the action color follows dark/light mode
private val themedSnackbar: @Composable (data: SnackbarData) -> Unit = { data: SnackbarData ->
    val containerColor: Color = MboxCustomTheme.snackbar.containerColor
    val contentColor: Color = MboxCustomTheme.snackbar.contentColor
    val actionColor: Color
    if (MboxCustomTheme.isDarkMode) {
        // In dark mode the action takes the scheme's primary color; in light mode it takes
        // inversePrimary.
        actionColor = MaterialTheme.colorScheme.primary
    } else {
        actionColor = MaterialTheme.colorScheme.inversePrimary
    }
    Snackbar(
        snackbarData = data,
        containerColor = containerColor,
        contentColor = contentColor,
        actionColor = actionColor,
    )
}

/**
 * The message center: a tab bar (when the spec shows one) over a pager of message lists, one per
 * configured tab. A clicked message is marked clicked, reported, and handed to onMessageClick.
 */
@Composable
fun MboxTabHostCompose(
    tabHostConfig: MboxTabHostConfig,
    onMessageClick: (MboxMessage) -> Unit
) {
    val tabs = tabHostConfig.tabs
    // With no tabs nothing is drawn. The return comes before any state is remembered, so every
    // page index used below falls within a non-empty list.
    if (tabs.isEmpty()) return
    // pageCount is a lambda, so the pager reads tabs.size again when it needs it; pages run 0 to
    // size minus 1, which matches tabs[page] below.
    val pagerState = rememberPagerState(pageCount = { applyTabHostConfig(tabHostConfig) })
    val scope = rememberCoroutineScope()
    // One host serves every page, so an error from any tab appears in the single snackbar at the
    // bottom.
    val snackbarHostState = remember { SnackbarHostState() }

    // Each page that becomes current is reported as a message list view.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page at once and then on each change, so the first page
        // is reported too. Tab clicks and swipes both pass through here.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            Tracker.trackMessageList(tabHostConfig, page)
        }
    }

    // The Box lets the snackbar host lie on top of the tab bar and pager instead of taking space
    // in the column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            if (tabHostConfig.uiSpec.showTabBar) {
                val tabColors = MboxCustomTheme.colorsTab
                // The when is used as a value, so it must cover every MboxBackground case; a new
                // case needs a branch here.
                val tabBarModifier = when (val background = tabColors.background) {
                    is MboxBackground.Gradient -> Modifier.background(background.brush)
                    is MboxBackground.SingleColor -> Modifier.background(background.color)
                }
                // The row's own container is transparent so the gradient or color modifier shows
                // through.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = tabBarModifier,
                    containerColor = Color.Transparent,
                    indicator = { tabPositions ->
                        if (pagerState.currentPage < tabPositions.size) {
                            // The check above skips the indicator when the current page has no tab
                            // position, since indexing tabPositions would throw.
                            TabRowDefaults.SecondaryIndicator(
                                modifier = with(TabRowDefaults) {
                                    Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                                },
                                color = tabColors.indicatorColor
                            )
                        }
                    }
                ) {
                    // A click logs the tab and animates the pager. The selected tab then follows
                    // pagerState.currentPage and is not set by the click itself.
                    tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = {
                                Tracker.logEvent(
                                    Tracker.EVENT_LIST_TAB_CLICK,
                                    getMessageListSpaceId(tabHostConfig),
                                    FlurryParams().tabName(tab.title)
                                )
                                scope.launch { pagerState.animateScrollToPage(index) }
                            },
                            selectedContentColor = tabColors.selectedTextColor,
                            unselectedContentColor = tabColors.textColor,
                            text = { Text(text = tab.title) }
                        )
                    }
                }
            }
            // Each page gets its own list composable, and all of them share the snackbar host and
            // the click callback.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                MessageListCompose(
                    tabConfig = tabs[page],
                    tabHostConfig = tabHostConfig,
                    snackbarHostState = snackbarHostState,
                    onMessageClick = onMessageClick
                )
            }
        }
        // Placed after the Column, so it draws above it, pinned to the bottom center.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = themedSnackbar
        )
    }
}

/**
 * Page count of the tab host's pager: one page per configured tab.
 */
fun applyTabHostConfig(tabHostConfig: MboxTabHostConfig): Int = tabHostConfig.tabs.size

/**
 * The space id that the message list reports under.
 */
fun getMessageListSpaceId(tabHostConfig: MboxTabHostConfig): Long =
    tabHostConfig.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)

/**
 * PullToRefreshBox is an experimental Material3 API, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MessageListCompose(
    tabConfig: MboxTabConfig,
    tabHostConfig: MboxTabHostConfig,
    snackbarHostState: SnackbarHostState,
    onMessageClick: (MboxMessage) -> Unit
) {
    // The key gives each tab its own view model in the enclosing store; two tabs with the same app
    // id and title would share one. The factory is used only when no instance exists for the key.
    val viewModel: TabComposeViewModel = viewModel(
        key = "mbox_tab_${tabConfig.appId}_${tabConfig.title}",
        factory = TabComposeViewModelProvider(tabConfig, tabHostConfig, null)
    )
    val cookie = tabHostConfig.userInfo.cookie
    val spaceId = getMessageListSpaceId(tabHostConfig)
    val listState = rememberLazyListState()
    val listColors = MboxCustomTheme.colorsList
    // The set is rebuilt only when tabConfig changes, so rows do their lookups against a cached
    // set.
    val showPropertyIconAppIds = remember(tabConfig) { tabConfig.showPropertyIconAppIds.toSet() }

    // This is the first load, without scrolling. It runs again whenever tabConfig changes or this
    // page re-enters composition, because the pager disposes pages it no longer composes.
    LaunchedEffect(tabConfig) {
        viewModel.loadMessages(
            cookie = cookie,
            categories = tabConfig.categories,
            tags = tabConfig.tags,
            limit = tabConfig.listingLimit,
            scrollToTop = false
        )
    }

    // A failed request shows its message once in the snackbar.
    val error = viewModel.errorState.value
    // The effect restarts only when the error value changes, so an unchanged error is not shown
    // again.
    LaunchedEffect(error) {
        // An error with no message shows nothing.
        val message = error.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
    }

    // The effect lives only while the flag is true. Clearing the flag removes it from composition,
    // so the next true value starts a fresh effect even though its key is Unit.
    if (viewModel.scrollToTopState.value) {
        LaunchedEffect(Unit) {
            listState.animateScrollToItem(0)
            // This is reset after the scroll finishes; if it were not, the effect would never
            // leave composition and later requests would not scroll.
            viewModel.scrollToTopState.value = false
        }
    }

    // A pull logs a refresh and reloads with refresh and scrollToTop set, unlike the first load.
    PullToRefreshBox(
        isRefreshing = viewModel.isRefreshing.value,
        onRefresh = {
            Tracker.logEvent(Tracker.EVENT_LIST_REFRESH, spaceId)
            viewModel.loadMessages(
                cookie = cookie,
                categories = tabConfig.categories,
                tags = tabConfig.tags,
                limit = tabConfig.listingLimit,
                scrollToTop = true,
                refresh = true
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .background(listColors.background)
    ) {
        // The order of the checks matters. When loadMessageSuccessState is true, the no-message
        // text shows whatever the list holds. Otherwise an empty list shows progress, and only a
        // non-empty list is drawn.
        when {
            viewModel.loadMessageSuccessState.value ->
                EmptyCompose(text = androidx.compose.ui.res.stringResource(
                    com.yahoo.platform.mobile.messaging.mbox.R.string.mbox_nc_no_message
                ))
            viewModel.messages.isEmpty() -> ProgressCompose()
            else -> LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                // Keys must be unique within a LazyColumn, so two messages with the same id make
                // it throw. A message without an id falls back to its index.
                itemsIndexed(viewModel.messages, key = { index, message -> message.id ?: index }) { index, message ->
                    if (index > 0) {
                        // A divider goes before every row but the first, so n rows get n minus 1
                        // dividers.
                        HorizontalDivider(color = listColors.divider)
                    }
                    // The list's own handling runs before the caller's callback, and the callback
                    // runs even when that handling returns early.
                    MessageCompose(
                        message = message,
                        showPropertyIcon = tabConfig.showPropertyIcon,
                        showPropertyIconAppIds = showPropertyIconAppIds,
                        onClick = { clicked ->
                            onListMessageClick(viewModel, tabConfig, cookie, spaceId, clicked, index)
                            onMessageClick(clicked)
                        }
                    )
                }
            }
        }
    }

    // The callback does nothing while nextPivot is null: no event is logged and no page is
    // requested.
    InfiniteListHandler(listState = listState) {
        if (viewModel.nextPivot != null) {
            Tracker.logEvent(Tracker.EVENT_LIST_LOADMORE, spaceId)
            viewModel.loadNextPage(
                cookie = cookie,
                categories = tabConfig.categories,
                tags = tabConfig.tags,
                limit = tabConfig.listingLimit
            )
        }
    }
}

/**
 * Handles a click on a message: it runs the message's action, redraws the row, marks the message
 * clicked on the server side through the view model, and logs the click. A message missing its id
 * or app id is ignored entirely.
 */
private fun onListMessageClick(
    viewModel: TabComposeViewModel,
    tabConfig: MboxTabConfig,
    cookie: String,
    spaceId: Long,
    message: MboxMessage,
    index: Int
) {
    val targetId = message.id ?: return
    val appId = message.appId ?: return
    // The action runs before the status update, and both happen only after the id checks pass.
    handleMessageAction(message)
    // The list holds the same object; setting it again makes the row recompose as clicked.
    viewModel.messages[index] = message.copy()
    // The cookie and id go to the view model, which sends the Clicked status; the local copy above
    // is redrawn independently of that call.
    viewModel.updateMessageStatus(cookie, targetId, MboxMessageStatus.Clicked)

    // With no data, title and oid are both null, so targetName is the string "null".
    val title = message.data?.title
    val oid = message.data?.oid
    // Title "Sale" with oid "42" gives "Sale;42"; without an oid, only the title.
    val targetName = if (oid.isNullOrEmpty()) title.toString() else "$title;$oid"
    // The status is logged as its toString text, so the value recorded is the status at click
    // time, before any update arrives.
    Tracker.logEvent(
        Tracker.EVENT_LIST_MESSAGE_CLICK,
        spaceId,
        FlurryParams()
            .targetId(targetId)
            .targetName(targetName)
            .targetStatus(message.status.toString())
            .tabName(tabConfig.title)
            .appId(appId)
    )
}
