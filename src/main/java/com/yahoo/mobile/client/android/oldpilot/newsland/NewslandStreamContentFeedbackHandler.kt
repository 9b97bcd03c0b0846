/*
 * Keeps an in-memory set of content ids that received feedback, mirrored in a local database and
 * used to flag matching stream items in a RecyclerView adapter. When the object is first used, it
 * loads the ids that have not expired and, in parallel, deletes expired rows. The two public
 * refresh methods wait for the load to finish, then switch to the main thread, update the flag on
 * each matching item and notify the adapter with a payload. If loading fails, those methods do
 * nothing for the rest of the process, because the load signal completes only once.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import android.os.Bundle
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.ContentFeedbackDatabase
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackItem
import com.yahoo.mobile.client.share.logging.Log
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NewslandStreamContentFeedbackHandler {
    private const val TAG = "NewslandStreamContentFeedbackHandler"
    /**
     * Retention window of 7 days, which is 604,800,000 ms.
     */
    private val EXPIRED_PERIOD_MILLIS by lazy {
        TimeUnit.DAYS.toMillis(7)//存储7天的
    }

    private val scope = MainScope()

    private val contentFeedbackDao = ContentFeedbackDatabase.getInstance().feedbackDao()
    private val contentFeedbackUuids = Collections.synchronizedSet(
        mutableSetOf<String>()
    )
    /**
     * Completes only once: true after the set is filled, or false if loading threw; any later
     * complete call is ignored.
     */
    private val contentFeedbackItemsDeferred = CompletableDeferred<Boolean>()

    /**
     * The cutoff is recomputed on every read; with now = 1,000,000,000 ms it is 395,200,000 ms,
     * and only rows created after it count as valid.
     */
    val EXPIRED_TIME_MILLIS
        get() = System.currentTimeMillis() - EXPIRED_PERIOD_MILLIS

    init {
        scope.launch(Dispatchers.IO) {
            //1.加载数据
            async {
                try {
                    val feedbackItems = contentFeedbackDao.getAllContentFeedbackItems()
                    val validFeedbackUuids = feedbackItems.filter {
                        it.createdAt > EXPIRED_TIME_MILLIS
                    }.map {
                        it.uuid
                    }
                    // The set is filled before the deferred completes, so every awaiting caller
                    // sees all the loaded ids.
                    withContext(Dispatchers.Main) {
                        contentFeedbackUuids.addAll(validFeedbackUuids)
                    }
                    // 当contentFeedbackUuid加载完成时候
                    contentFeedbackItemsDeferred.complete(true)
                } catch (e: Throwable) {
                    contentFeedbackItemsDeferred.complete(false)
                }
            }
            //2.删除过期数据
            async {
                try {
                    contentFeedbackDao.deleteExpiredFeedbackItems()
                } catch (e: Throwable) {
                    Log.e(
                        TAG,
                        "deleteExpiredFeedbackItems failed: $e"
                    )
                }
            }
        }
    }

    /**
     * The id goes into the set at once, so the UI check that follows sees it; the database write
     * happens later on IO, and a failure is only logged, leaving the id in memory for this process
     * only.
     */
    private fun addContentFeedbackItem(uuid: String) {
        contentFeedbackUuids.add(uuid)
        //persistence data
        scope.launch(Dispatchers.IO) {
            try {
                contentFeedbackDao.insert(ContentFeedbackItem(uuid))
            } catch (e: Throwable) {
                Log.e(
                    TAG,
                    "addContentFeedbackItem failed: $e"
                )
            }
        }
    }


    fun hasContentFeedback(uuid: String): Boolean {
        // Scans the set and compares each entry with the given id.
        return contentFeedbackUuids.any { it == uuid }
    }

    /**
     * Records feedback for the id and refreshes only the first feedback-type item in the current
     * list with that id; the list is untouched when no such item exists.
     */
    fun markContentFeedbackStateAndRefreshUi(adapter: NewslandStreamAdapter, uuid: String) {
        scope.launch(Dispatchers.IO) {
            try {
                //1.等待加载完成
                val hasLoaded = contentFeedbackItemsDeferred.await()
                if (!hasLoaded) {
                    return@launch
                }
                //2.mark state
                withContext(Dispatchers.Main) {
                    addContentFeedbackItem(uuid)
                    //3.刷新UI
                    val indexOfItem = adapter.currentList.withIndex().firstOrNull {
                        (it.value as? StreamAdapterItem.StreamContentFeedbackItem)?.id == uuid
                    }?.takeIf { it.index >= 0 } ?: return@withContext
                    val index = indexOfItem.index
                    val item = indexOfItem.value as? StreamAdapterItem.StreamContentFeedbackItem
                        ?: return@withContext
                    // The id was just added, so the right side is true and a refresh happens only
                    // when the item is still flagged false.
                    val needRefresh = item.hasContentFeedback != hasContentFeedback(
                        item.id
                    )
                    Log.d(
                        TAG,
                        "markFeedbackStateAndRefreshUi needRefresh: $needRefresh"
                    )
                    if (needRefresh) {
                        item.hasContentFeedback = true
                        val payload = Bundle()
                        payload.putString(
                            "key_need_partial_refresh_content_id",
                            item.id
                        )
                        // A non-null payload makes RecyclerView pass it to the payload form of
                        // onBindViewHolder, so the item gets a partial rebind instead of a full
                        // one.
                        adapter.notifyItemChanged(index, payload)
                    }
                }
            } catch (e: Throwable) {
                Log.e(
                    TAG,
                    "markFeedbackStateAndRefreshUi failed: $e"
                )
            }
        }
    }

    /**
     * Brings every feedback-type item's flag in line with the set, in either direction, and
     * notifies only the items whose flag changed; for example, an item flagged true whose id is
     * not in the set becomes false.
     */
    fun updateFeedbackAndRefreshUiIfNeed(adapter: NewslandStreamAdapter) {
        scope.launch(Dispatchers.IO) {
            try {
                //1.等待加载完成
                val hasLoaded = contentFeedbackItemsDeferred.await()
                if (!hasLoaded) {
                    return@launch
                }
                //2.刷新UI
                withContext(Dispatchers.Main) {
                    adapter.currentList.forEachIndexed { index, item ->
                        if (item is StreamAdapterItem.StreamContentFeedbackItem){
                            val hasContentFeedback = hasContentFeedback(item.id)
                            if (item.hasContentFeedback != hasContentFeedback){//需要刷新
                                item.hasContentFeedback = hasContentFeedback
                                val payload = Bundle()
                                payload.putString(
                                    "key_need_partial_refresh_content_id",
                                    item.id
                                )
                                adapter.notifyItemChanged(index, payload)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                Log.e(
                    TAG,
                    "updateFeedbackAndRefreshUiIfNeed failed: $e"
                )
            }
        }
    }
}
