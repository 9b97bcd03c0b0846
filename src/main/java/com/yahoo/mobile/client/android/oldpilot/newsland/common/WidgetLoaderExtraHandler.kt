/*
 * Enriches an already loaded stream list in place, depending on the widget type. For an NTK group
 * widget it appends a "more" item: it picks a random entry from the loader's more-NTK list, loads
 * that entry's next stream page, and keeps up to three sub items. For the for-you feed stream it
 * fetches news stories for the story items and attaches them. Story requests run in parallel
 * chunks under one shared timeout. The loader's currentMoreNtkItem is the only state shared
 * between calls, and it decides which entry is skipped next time.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.ainews.toCGAiNewsStoryByArticleResult
import com.yahoo.mobile.client.android.oldpilot.cg.model.ainews.toNewsStoryMap
import com.yahoo.mobile.client.android.oldpilot.newsland.Utils
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreSubItem
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * @param streamList the raw loaded stream list,
 * @param widget the widget of the stream list
 */
suspend fun WidgetLoader.appendExtraData(
    streamList: List<StreamAdapterItem>, widget: NewslandTab.Widget
) {
    // Widget types other than NtkGroup and Stream leave the list untouched.
    when (widget.type) {
        NewslandTab.Widget.Type.NtkGroup -> {
            // append "more" NTK item
            val ntkGroup =
                streamList.filterIsInstance<StreamAdapterItem.HomeTabSuperNtk>().firstOrNull()
                    ?: return
            // Only the group whose id matches WIDGET_ID_NTK gets the extra item. If there is no
            // HomeTabSuperNtk, or no matching group, the function returns without changes.
            val ntk = ntkGroup.ntkGroups.find { it.groupId == NewslandTab.Widget.WIDGET_ID_NTK }
                ?: return
            // The result is null when the backend list is missing, when no candidate is left, or
            // when the picked entry has no widget; nothing is added in those cases.
            generateMoreNtkItem(this)?.let {
                ntk.items.add(it)
            }
        }
        NewslandTab.Widget.Type.Stream -> {
            // Runs only for the for-you feed and only while news stories are enabled.
            if (!shouldShowNewsStoryEntry(widget)) return
            val newsStoryMap = generateNewsStoryMap(streamList)
            streamList.forEach {
                when (it) {
                    is StreamAdapterItem.StoryItem -> {
                        // A story item whose id got no result is set to null, which also clears
                        // any story attached earlier.
                        it.newsStory = newsStoryMap[it.id]
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
        // in other case, do not append extra
        else -> return
    }
}


/* --------------------- inner helper functions ---------------------- */

private suspend fun generateMoreNtkItem(
    loader: WidgetLoader
): NtkMoreItem? = loader.newslandTabList?.homeMoreNtks.let { moreNtkList ->
    // if the backend data not ready, return and do nothing
    moreNtkList ?: return null
    // randomly find one
    moreNtkList.filter {
        // Skips the entry shown last time so consecutive calls rotate. With a single entry that is
        // already current, the filtered list is empty, randomOrNull gives null, and the function
        // returns null.
        it.widgetId != loader.currentMoreNtkItem?.widgetId
    }.randomOrNull(Random)?.let { item ->
        // then request the widget for next data
        val widget = item.widget ?: return null
        // Suspends until the next page arrives; only the first element of the returned pair, the
        // stream list, is used.
        val streamData = loader.getNextStreamListAndRequest(widget)
        // generate ntk more content list for the item
        val contentItemList = generateNtkMoreItemContentList(
            loader = loader,
            streamList = streamData.first,
            contentSize = 3
        )
        // build ntk more item
        loader.currentMoreNtkItem = item
        // tabId is passed to two constructor positions.
        return NtkMoreItem(
            item.wording,
            item.tabId,
            item.tabId,
            item.widgetId,
            contentItemList
        )
    }
}

/**
 * Story ids are split into chunks of five, each sent as its own concurrent request. For example,
 * 12 story items give chunks of 5, 5 and 2, so three requests run at once.
 */
private suspend fun generateNewsStoryMap(streamList: List<StreamAdapterItem>): Map<String, NewsStory> {
    val newsStoryMap = mutableMapOf<String, NewsStory>()
    streamList.filterIsInstance<StreamAdapterItem.StoryItem>().map {
        it.id
    }.chunked(5).apply {
        // 3 seconds timeout
        val result = withContext(Dispatchers.IO) {
            val resultList = mutableListOf<Deferred<Map<String, NewsStory>>>()
            // wrap CG request in coroutine, if any errors occurs, return an empty map
            this@apply.forEach {
                // Any exception inside a chunk is turned into an empty map, so one failing chunk
                // does not make awaitAll throw.
                val deferred = async {
                    try {
                        val request =
                            CGRequestFactory.createAiNewsStoryByArticleRequest(idList = it)
                                ?: return@async emptyMap<String, NewsStory>()
                        val response = CGRequestFactory.get(request) as? JSONObject
                        val result = response?.toCGAiNewsStoryByArticleResult()
                        return@async result?.toNewsStoryMap() ?: emptyMap<String, NewsStory>()
                    } catch (e: Throwable) {
                        return@async emptyMap<String, NewsStory>()
                    }
                }
                resultList.add(deferred)
            }
            // The 3000 ms limit covers all chunks together. If any chunk is still running when
            // time is up, every deferred is cancelled and even the finished results are dropped,
            // leaving the map empty.
            withTimeoutOrNull(3000L) {
                resultList.awaitAll()
            } ?: run {
                resultList.forEach { it.cancel() }
                null
            }
        }
        // putAll lets a later chunk overwrite an earlier one when ids repeat.
        result?.forEach {
            if (it.isNotEmpty()) {
                newsStoryMap.putAll(it)
            }
        }
    }
    return newsStoryMap
}

/**
 * Walks the stream in order and stops as soon as contentSize sub items exist. Category and grid
 * entries can contribute several items each, and a short stream returns fewer items than
 * requested.
 */
private fun generateNtkMoreItemContentList(
    loader: WidgetLoader,
    streamList: List<StreamAdapterItem>,
    contentSize: Int,
): List<NtkMoreSubItem> {
    val contentList = mutableListOf<NtkMoreSubItem>()
    loop@ for (subItem in streamList) {
        when (subItem) {
            is StreamAdapterItem.CategoryTabNtk -> {
                subItem.items.forEach { categoryNtk ->
                    contentList += NtkMoreSubItem(
                        id = categoryNtk.id,
                        imageUrl = categoryNtk.imageUrl,
                        title = categoryNtk.title
                    )
                    if (contentList.size >= contentSize) {
                        return contentList
                    }
                }
            }
            is StreamAdapterItem.StoryItem -> {
                // A missing thumbnail becomes an empty image URL rather than null.
                contentList += subItem.streamContent.let {
                    NtkMoreSubItem(
                        id = it.id,
                        imageUrl = it.thumbnail?.url ?: "",
                        title = it.title
                    )
                }
                if (contentList.size >= contentSize) {
                    return contentList
                }
            }
            is StreamAdapterItem.VideoItem -> {
                contentList += subItem.streamContent.let {
                    NtkMoreSubItem(
                        id = it.id,
                        imageUrl = it.thumbnail?.url ?: "",
                        title = it.title
                    )
                }
                if (contentList.size >= contentSize) {
                    return contentList
                }
            }
            is StreamAdapterItem.GridItem -> {
                subItem.contentList.forEach { gridContent ->
                    contentList += NtkMoreSubItem(
                        id = gridContent.id,
                        imageUrl = gridContent.thumbnail?.url ?: "",
                        title = gridContent.title
                    )
                    if (contentList.size >= contentSize) {
                        return contentList
                    }
                }
            }
            // ignore the other situation
            else -> continue@loop
        }
    }
    return contentList
}

/**
 * Both the for-you feed id and the news story flag must hold.
 */
private fun shouldShowNewsStoryEntry(widget: NewslandTab.Widget): Boolean {
    return widget.id == NewslandTab.Widget.WIDGET_ID_FOR_YOU_FEED && Utils.isNewsStoryEnabled
}
