/*
 * Keeps a LiveData of saved and unsaved restaurant bookmark ids, which starts as two empty sets.
 * add, remove and query each capture the current result object and call BookmarkApiClient in a
 * background task. They fold the answer into that same object with update and republish it through
 * postIfCurrent. reset cancels the tracked tasks and swaps in a fresh result, so a late task that
 * still finishes sees a different value and publishes nothing.
 */
package com.yahoo.mobile.client.android.curation.bookmark.livedata

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.core.callbacktask.runInBackground
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet

class RestaurantBookmarkData : MutableLiveData<BookmarkQueryResult>(BookmarkQueryResult(HashSet(), HashSet())) {

    /**
     * Weak references to started background tasks, so reset can cancel them without this list
     * keeping finished tasks alive.
     */
    private val tasks = ArrayList<WeakReference<AsyncTask<*, *, *>>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    // Publishes on the main thread, and only while the given result is still the current one.
    private fun postIfCurrent(target: BookmarkQueryResult) {
        mainHandler.post {
            // Identity check, not equality: after reset the value is a new object, so a result
            // captured before reset is dropped.
            if (target === value) setValue(target)
        }
    }

    // Moves the given ids between the saved and unsaved sets; returns true if any set was given
    private fun update(
        bookmarkQueryResult: BookmarkQueryResult,
        saved: Set<String>?,
        unsaved: Set<String>?
    ): Boolean {
        var updated = false
        saved?.let {
            bookmarkQueryResult.run {
                savedIds.addAll(saved)
                // A saved id cannot also stay unsaved; for example, saved {a} with unsaved {a, b}
                // leaves unsaved as {b}.
                unsavedIds.removeAll(saved)
            }
            // Set to true even when the given set is empty, so a query that returns empty sets
            // still republishes.
            updated = true
        }
        unsaved?.let {
            bookmarkQueryResult.run {
                unsavedIds.addAll(it)
                savedIds.removeAll(it)
            }
            updated = true
        }
        return updated
    }

    fun add(id: String) {
        // Captures the current instance before the task starts; the task later mutates and
        // republishes this exact object.
        val bookmarkQueryResult = value!!
        runInBackground {
            val data = InsertBookmarkData().setUuid(id)
                .setType(BookmarkType.RESTAURANT)
                .setInternal(true)
            // Only an id that the insert response contains is marked saved; otherwise nothing is
            // published.
            if (BookmarkApiClient.insert(data).contains(id)) {
                if (update(bookmarkQueryResult, setOf(id), null)) {
                    postIfCurrent(bookmarkQueryResult)
                }
            }
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun query(idSet: Collection<String>) {
        val bookmarkQueryResult = value!!
        runInBackground {
            val queryResult = BookmarkApiClient.getState(idSet)
            // Either set in the query result may be null, and update skips a null set.
            if (update(bookmarkQueryResult, queryResult.savedIds, queryResult.unsavedIds)) {
                postIfCurrent(bookmarkQueryResult)
            }
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun remove(id: String) {
        val bookmarkQueryResult = value!!
        runInBackground {
            if (BookmarkApiClient.delete(id).contains(id)) {
                if (update(bookmarkQueryResult, null, setOf(id))) {
                    postIfCurrent(bookmarkQueryResult)
                }
            }
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun reset() {
        tasks.forEach {
            // References to collected tasks return null and are skipped; cancel(true) may
            // interrupt a task that is already running.
            it.get()?.cancel(true)
        }
        tasks.clear()
        // setValue must run on the main thread; background work hands its results to the main thread.
        setValue(BookmarkQueryResult(HashSet(), HashSet()))
    }
}
