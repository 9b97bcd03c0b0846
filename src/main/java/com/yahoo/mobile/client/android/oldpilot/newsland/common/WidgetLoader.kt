/*
 * Loads a tab's widgets in order and publishes the combined items through a LiveData list.
 * loadInitWidgets resets paging state and loads the first batch; loadNext appends further slices.
 * Each widget fetch picks a Request by priority, runs it on the IO dispatcher and applies a
 * widget-type-specific parser to the response to derive a follow-up Request. Follow-ups are kept
 * in three places: keepSessionRequestsMap for resuming a widget's session, nextRequest for paging
 * the last widget, and pullRefreshToLoadMoreNextRequest for continuing after a pull to refresh. A
 * trailing Loader item stays in the list until nextLoadWidgetIndex passes the last widget.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.cg.CGRequest
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.network.HttpResponse
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.UseLoadMoreDataWhenRefreshConfig
import com.yahoo.mobile.client.android.oldpilot.newsland.model.HomeMoreNtk
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabList
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * initLoadWidgetSize is computed once from the constructor's widgets, e.g. 5 widgets gives 3 and 2
 * widgets gives 2; later reassigning widgets does not change it.
 */
class WidgetLoader(
    var widgets: List<NewslandTab.Widget>,
    var newslandTabList: NewslandTabList? = null,
    private val initLoadWidgetSize: Int = MORE_NTK_ITEM_CONTENT_SIZE.coerceAtMost(widgets.size)
) : AutoCloseable {
    /**
     * Advances only when a widget yields no continuation, so the last widget can be fetched
     * repeatedly while its parser keeps returning a Request.
     */
    var nextLoadWidgetIndex = 0
        private set
    internal var currentMoreNtkItem: HomeMoreNtk? = null
    /**
     * Passed to every widget in a load loop; it is non-null only after the last widget returned a
     * continuation, so the next loadNext resumes that widget.
     */
    private var nextRequest: Request? = null
    /**
     * Survives loadInitWidgets unless refreshConfig.shouldReset returns true, and is cleared when
     * isLoadedDataReachLimit reports the loaded items hit the limit.
     */
    private var pullRefreshToLoadMoreNextRequest: Request? = null

    private val _streamList = MutableLiveData<List<StreamAdapterItem>>()
    val streamList: LiveData<List<StreamAdapterItem>> get() = _streamList

    /**
     * Yields a single Loader while widgets remain, otherwise an empty list, so it can be appended
     * unconditionally.
     */
    private val loaderIfNeed: List<StreamAdapterItem.Loader>
        get() = listOfNotNull(if (isCompleted) null else StreamAdapterItem.Loader)

    private val _nonEmptyWidgetList = ArrayList<NewslandTab.Widget>()
    /**
     * Read-only view of the same ArrayList, so it reflects every add and clear.
     */
    val nonEmptyWidgetList: List<NewslandTab.Widget> = _nonEmptyWidgetList

    private val keepSessionRequestsMap = HashMap<String, Request?>()

    /**
     * Chooses by whether the widget has a cgRequest, then by type; e.g. a StreamLumos widget
     * without cgRequest falls through to DEFAULT_REQUEST_PARSER.
     */
    private fun getNextRequestParser(widget: NewslandTab.Widget): suspend (Request, JSONObject) -> Request? {
        return if (widget.cgRequest != null) {
            when (widget.type) {
                NewslandTab.Widget.Type.ContentList -> CG_CONTENT_LIST_REQUEST_PARSER
                NewslandTab.Widget.Type.Stream, NewslandTab.Widget.Type.NtkStream -> CG_STREAM_REQUEST_PARSER
                NewslandTab.Widget.Type.StreamLumos -> CG_STREAM_LUMOS_REQUEST_PARSER
                else -> CG_DEFAULT_REQUEST_PARSER
            }
        } else {
            when (widget.type) {
                NewslandTab.Widget.Type.ContentList -> CONTENT_LIST_REQUEST_PARSER
                NewslandTab.Widget.Type.Stream, NewslandTab.Widget.Type.NtkStream -> STREAM_REQUEST_PARSER
                else -> DEFAULT_REQUEST_PARSER
            }
        }
    }

    /**
     * Returns the widget's items plus a load-more continuation; skipped widgets, widgets with no
     * request source and failed fetches all yield an empty list and null.
     */
    internal suspend fun getNextStreamListAndRequest(
        widget: NewslandTab.Widget,
        nextRequest: Request? = null,
        shouldLoadTheWidget: ((String) -> Boolean)? = null,
        isSessionValid: ((String) -> Boolean)? = null,
        refreshConfig: UseLoadMoreDataWhenRefreshConfig? = null
    ): Pair<List<StreamAdapterItem>, Request?> {
        // Comparing with false means a null callback loads every widget.
        if (shouldLoadTheWidget?.invoke(widget.id.orEmpty()) == false) {
            return emptyList<StreamAdapterItem>() to null
        }
        // continue the request for pull to refresh to load more
        val useLoadMoreData =
            pullRefreshToLoadMoreNextRequest != null
                    && refreshConfig?.isValidWidgetId?.invoke(widget.id.orEmpty()) == true
                    && refreshConfig.shouldUseLoadMoreData?.invoke() != false
        // pullRefreshToLoadMoreNextRequest has higher priority than the other requests
        val theRequest = (if (useLoadMoreData) pullRefreshToLoadMoreNextRequest else null)
            ?: nextRequest
            // resume the session by the previous next request
            ?: keepSessionRequestsMap[widget.id]
            // obtain a new session by the first cg request or legacy url
            ?: widget.cgRequest?.let(WidgetLoader::CGRequestWrapper)
            ?: widget.url?.let(WidgetLoader::LegacyRequest)
            ?: return emptyList<StreamAdapterItem>() to null


        val widgetId = widget.id.orEmpty()
        // The when needs no else because Request is sealed with exactly two implementations.
        Log.d(
            TAG,
            "getNextStreamListAndRequest(): widgetId=$widgetId ${when (theRequest) {
                is CGRequestWrapper -> "cg=${theRequest.cgRequest}"
                is LegacyRequest -> "url=${theRequest.url}"
            }}"
        )

        // Position among widgets that already produced items, or the count of those widgets for a
        // new one.
        val widgetIndex = getWidgetIndex(widget)
        val presentationStyle = widget.presentationStyle

        // add widget header
        val streamList = (widget.displayName
            ?.takeIf { nextRequest == null && it.isNotEmpty() }
            ?.let { StreamAdapterItem.WidgetHeader(it, widget.moreLink) }
            ?.apply { appendWidgetData(widgetId, widgetIndex, presentationStyle) }
            ?.let(::listOf)
            ?: emptyList())

        return try {
            // Yields the raw response JSON, which the parsers below read, together with the parsed
            // items.
            val (responseData, moreStreamList) = withContext(Dispatchers.IO) {
                theRequest.nextStreamListAndRequest(widget, widgetId, widgetIndex, presentationStyle)
            }

            // keep the next request to resume the session later
            if (widget.extension.keepSession &&
                (isSessionValid == null || isSessionValid(widgetId))
            ) {
                // A null parse result is stored too; lookups then fall through to the widget's
                // initial request, starting a fresh session.
                val nextRequestParser = getNextRequestParser(widget)
                keepSessionRequestsMap[widgetId] = withContext(Dispatchers.IO) {
                    nextRequestParser(theRequest, responseData)
                }
            } else {
                // Without session keeping, or with an invalid session, the next load of this
                // widget starts from its initial request.
                keepSessionRequestsMap.remove(widgetId)
            }

            // Only the last widget fetches a next request, unless it is a standpoint column
            val isStandpointColumn =
                widget.presentationStyle == NewslandTab.Widget.PresentationStyle.StandpointColumn

            // nextLoadWidgetIndex tracks the current widget while earlier ones advanced it; e.g.
            // with 3 widgets, indexes 0 and 1 yield null and only index 2 reaches the parser. The
            // parser runs again on the same response, separately from the session entry above.
            val nextRequestForLoadMore =
                if (nextLoadWidgetIndex == widgets.size - 1 && !isStandpointColumn
                ) {
                    val nextRequestParser = getNextRequestParser(widget)
                    withContext(Dispatchers.IO) {
                        nextRequestParser(theRequest, responseData)
                    }.also { nextNextRequestForLoadMore ->
                        if (refreshConfig?.isValidWidgetId?.invoke(widget.id.orEmpty()) == true) {
                            // A null result also overwrites the stored request, ending
                            // pull-to-refresh continuation.
                            this.pullRefreshToLoadMoreNextRequest = nextNextRequestForLoadMore
                        }
                        // make() passes this flag to the HTTP call of the continuation.
                        nextNextRequestForLoadMore?.closeConnectionAfterCompleted = true
                    }
                } else null
            (streamList + moreStreamList) to nextRequestForLoadMore
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic handler below.
            throw e
        } catch (e: Exception) {
            // The null continuation makes the caller advance past this widget.
            Log.e(TAG, "Request failed: $theRequest with exception: $e")
            emptyList<StreamAdapterItem>() to null
        }
    }

    // Current stream list without the loader item
    private val _streamListWithoutLoader: List<StreamAdapterItem>
        get() = _streamList.value.orEmpty().filterNot { it is StreamAdapterItem.Loader }

    /**
     * Loads widgets sequentially because each call depends on nextRequest and nextLoadWidgetIndex
     * as updated by the previous one.
     */
    private suspend fun loadWidgetsToStreamList(
        widgets: List<NewslandTab.Widget>,
        shouldLoadTheWidget: ((String) -> Boolean)? = null,
        onWidgetLoaded: ((String, List<StreamAdapterItem>) -> Unit)? = null,
        isSessionValid: ((String) -> Boolean)? = null,
        refreshConfig: UseLoadMoreDataWhenRefreshConfig? = null
    ): List<StreamAdapterItem> {
        val results = ArrayList<StreamAdapterItem>()
        for (widget in widgets) {
            val (stream, nextNextRequest) = getNextStreamListAndRequest(
                widget,
                nextRequest,
                shouldLoadTheWidget,
                isSessionValid,
                refreshConfig
            )
            nextRequest = nextNextRequest

            if (nextNextRequest == null) {
                // proceed to the next widget only when should not continue to fetch in current widget
                nextLoadWidgetIndex++
            }

            onWidgetLoaded?.invoke(widget.id.orEmpty(), stream)
            appendExtraData(stream, widget)
            results += stream
            // contains uses equals, so a widget paged several times is recorded once.
            if (stream.isNotEmpty() && !_nonEmptyWidgetList.contains(widget)) {
                _nonEmptyWidgetList.add(widget)
            }
        }
        return results
    }

    /**
     * nextLoadWidgetIndex, nextRequest and pullRefreshToLoadMoreNextRequest are left as they are;
     * loadInitWidgets resets the first two.
     */
    override fun close() {
        // LiveData.setValue must run on the main thread, as must the assignments in
        // loadInitWidgets and loadNext.
        _streamList.value = emptyList()
        _nonEmptyWidgetList.clear()
        currentMoreNtkItem = null
        keepSessionRequestsMap.clear()
    }

    /**
     * True once every widget has been consumed; drives loaderIfNeed and the early return in
     * loadNext.
     */
    val isCompleted get() = nextLoadWidgetIndex >= widgets.size

    /**
     * With initLoadWidgetSize 3 this is true once the index reaches 2, even while that widget
     * still has continuation pages.
     */
    val isInitWidgetsAllLoaded: Boolean
        get() = nextLoadWidgetIndex >= initLoadWidgetSize - 1

    // Index among the non-empty widgets, or the next index if the widget is not among them
    fun getWidgetIndex(widget: NewslandTab.Widget): Int {
        // e.g. non-empty list [A, B]: A gives 0, B gives 1, an unseen C gives 2.
        return nonEmptyWidgetList.indexOfFirst { it.id == widget.id }.takeIf { it >= 0 }
            ?: nonEmptyWidgetList.size
    }

    /**
     * Replaces the whole list rather than appending; the paging state is reset before loading.
     */
    suspend fun loadInitWidgets(
        shouldLoadTheWidget: ((String) -> Boolean)? = null,
        onWidgetLoaded: ((String, List<StreamAdapterItem>) -> Unit)? = null,
        isSessionValid: ((String) -> Boolean)? = null,
        refreshConfig: UseLoadMoreDataWhenRefreshConfig? = null,
    ) {
        nextLoadWidgetIndex = 0
        nextRequest = null
        _nonEmptyWidgetList.clear()
        if (refreshConfig?.shouldReset?.invoke() == true) {
            pullRefreshToLoadMoreNextRequest = null
        }
        val result = loadWidgetsToStreamList(
            widgets.take(initLoadWidgetSize),
            shouldLoadTheWidget,
            onWidgetLoaded,
            isSessionValid,
            refreshConfig,
        )

        if (refreshConfig?.isLoadedDataReachLimit?.invoke(result) == true) {
            pullRefreshToLoadMoreNextRequest = null
        }

        // Assigned after the suspend load returns, so observers see the batch as one update.
        _streamList.value = result + loaderIfNeed
    }

    /**
     * Each call loads a slice starting at nextLoadWidgetIndex and appends its items to the current
     * list.
     */
    suspend fun loadNext(
        getLoadingSize: ((Int) -> Int)? = null,
        shouldLoadTheWidget: ((String) -> Boolean)? = null,
        onWidgetLoaded: ((String, List<StreamAdapterItem>) -> Unit)? = null,
        isSessionValid: ((String) -> Boolean)? = null,
        refreshConfig: UseLoadMoreDataWhenRefreshConfig? = null
    ) {
        if (nextLoadWidgetIndex >= widgets.size) {
            return
        }
        val from = nextLoadWidgetIndex
        // Defaults to one widget; e.g. 5 widgets, from 3 and a size of 4 gives until = min(7, 5) =
        // 5.
        val until = (from + (getLoadingSize?.invoke(from) ?: 1))
            .coerceAtMost(widgets.size)
        val result = loadWidgetsToStreamList(
            widgets.subList(from, until),
            shouldLoadTheWidget,
            onWidgetLoaded,
            isSessionValid,
            refreshConfig
        )

        if (refreshConfig?.isLoadedDataReachLimit?.invoke(result) == true) {
            pullRefreshToLoadMoreNextRequest = null
        }

        // The old Loader is dropped first so it never ends up in the middle of the list.
        _streamList.value = _streamListWithoutLoader + result + loaderIfNeed
    }

    /**
     * Sealed so callers can switch over the two request kinds exhaustively.
     */
    sealed interface Request {
        suspend fun make(): HttpResponse
        var closeConnectionAfterCompleted: Boolean
    }

    data class CGRequestWrapper(val cgRequest: CGRequest) : Request {
        /**
         * Declared in the body, so it is not part of the data class's equals or hashCode.
         */
        override var closeConnectionAfterCompleted: Boolean = false

        override suspend fun make(): HttpResponse {
            return CGRequestFactory.make(cgRequest, closeConnectionAfterCompleted)
        }
    }

    data class LegacyRequest(
        val url: String,
        val method: Method = Method.Get,
        @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val postBody: JSONObject? = null
    ) : Request {
        override var closeConnectionAfterCompleted: Boolean = false

        /**
         * A Post with no body is sent as GET, and a Post whose raw call returns null is retried as
         * GET.
         */
        override suspend fun make(): HttpResponse {
            val (host, path) = url.parseHostAndPath()
            val client = JsonHttpClientFactory.createClient(host, true)

            return when {
                method == Method.Post && postBody != null -> {
                    client.suspendRawPost(path, postBody, closeConnectionAfterCompleted)
                        ?: client.suspendRawGet(path, closeConnectionAfterCompleted)
                }
                else -> {
                    client.suspendRawGet(path, closeConnectionAfterCompleted)
                }
            }
        }

        enum class Method {
            Get,
            Post
        }
    }

    companion object {
        /**
         * Also caps how many widgets the initial load takes.
         */
        const val MORE_NTK_ITEM_CONTENT_SIZE = 3

        const val TAG = "WidgetLoader"

        /**
         * Held in the companion, so every loader instance shares these parser objects.
         */
        private val CG_CONTENT_LIST_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = CgNextRequestParser()
        private val CG_STREAM_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = JarvisNextRequestParser()
        private val CG_STREAM_LUMOS_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = LumosNextRequestParser()
        private val CG_DEFAULT_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = NullNextRequestParser()
        private val CONTENT_LIST_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = ContentListLegacyNextRequestParser()
        private val STREAM_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = StreamLegacyNextRequestParser()
        private val DEFAULT_REQUEST_PARSER: suspend (Request, JSONObject) -> Request? = NullLegacyNextRequestParser()

    }

}
