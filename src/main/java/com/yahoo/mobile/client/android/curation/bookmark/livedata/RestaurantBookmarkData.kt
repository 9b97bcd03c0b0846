package com.yahoo.mobile.client.android.curation.bookmark.livedata

import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.core.callbacktask.runInBackground
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet

/**
 * Starts with two empty sets, so value is never null until reset replaces it with another non-null
 * result; the value!! reads rely on this.
 */
class RestaurantBookmarkData : MutableLiveData<BookmarkQueryResult>(BookmarkQueryResult(HashSet(), HashSet())) {

    private val tasks = ArrayList<WeakReference<AsyncTask<*, *, *>>>()

    private fun postUpdateValue(queryResult: BookmarkQueryResult) {
        // The current result is changed in place and posted again, so observers get the same
        // object with new contents.
        val bookmarkQueryResult = value!!
        if (update(bookmarkQueryResult, queryResult.savedIds, queryResult.unsavedIds)) {
            postValue(bookmarkQueryResult)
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
                // An id is kept in at most one set: adding it to saved drops it from unsaved.
                unsavedIds.removeAll(saved)
            }
            updated = true
        }
        unsaved?.let {
            bookmarkQueryResult.run {
                unsavedIds.addAll(it)
                savedIds.removeAll(it)
            }
            updated = true
        }
        // Returns true even for empty sets, so an empty query result still triggers a post.
        return updated
    }

    fun add(id: String) {
        runInBackground {
            val data = InsertBookmarkData().setUuid(id)
                .setType(BookmarkType.RESTAURANT)
                .setInternal(true)
            // Only ids the server reports as inserted are marked saved; a missing id leaves the
            // state unchanged.
            if (BookmarkApiClient.insert(data).contains(id)) {
                val bookmarkQueryResult = value!!
                if (update(bookmarkQueryResult, setOf(id), null)) {
                    postValue(bookmarkQueryResult)
                }
            }
        }.also {
            // Weak references let finished tasks be collected; reset cancels only those still
            // reachable.
            tasks.add(WeakReference(it))
        }
    }

    fun query(idSet: Collection<String>) {
        runInBackground {
            postUpdateValue(BookmarkApiClient.getState(idSet))
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun remove(id: String) {
        runInBackground {
            // The local state changes only when the delete response includes this id.
            if (BookmarkApiClient.delete(id).contains(id)) {
                val bookmarkQueryResult = value!!
                if (update(bookmarkQueryResult, null, setOf(id))) {
                    postValue(bookmarkQueryResult)
                }
            }
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun reset() {
        tasks.forEach {
            it.get()?.cancel(true)
        }
        tasks.clear()
        // setValue must run on the main thread, unlike the postValue calls from background work.
        setValue(BookmarkQueryResult(HashSet(), HashSet()))
    }
}
