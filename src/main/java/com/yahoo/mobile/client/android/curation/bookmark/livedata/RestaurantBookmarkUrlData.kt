/*
 * Tracks whether one restaurant url is bookmarked, exposed as a RestaurantBookmarkState LiveData
 * that starts with no value. queryState turns the url into a bookmark id, asks BookmarkApiClient
 * for its state in the background and posts a new State. add and remove need that State first and
 * return early while the value is null. Their results are applied only if the current State still
 * has the same bookmark id. reset cancels the tracked tasks and clears the added flag in place.
 */
package com.yahoo.mobile.client.android.curation.bookmark.livedata

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.core.callbacktask.runInBackground
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.convertRestaurantUrlToBookmarkId
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import java.lang.ref.WeakReference
import java.util.ArrayList

class RestaurantBookmarkUrlData : MutableLiveData<RestaurantBookmarkUrlData.RestaurantBookmarkState>() {

    private val tasks = ArrayList<WeakReference<AsyncTask<*, *, *>>>()

    fun add() {
        val state = value ?: return
        // The cast assumes the value is a State; any other RestaurantBookmarkState implementation
        // would throw ClassCastException here.
        val bookmarkId = (state as State).bookmarkId
        runInBackground {
            if (BookmarkApiClient.insert(setOf(InsertBookmarkData().setUuid(bookmarkId)
                    .setType(BookmarkType.RESTAURANT)
                    .setInternal(true))).contains(bookmarkId)
            ) {
                // The result is applied on the main thread only while the value still has the
                // same bookmark id, so a queryState result for another url is kept.
                Handler(Looper.getMainLooper()).post {
                    (value as? State)?.takeIf { it.bookmarkId == bookmarkId }?.let {
                        // copy makes a new State, so the stored instance is replaced rather than
                        // edited.
                        value = it.copy(isAdded = true)
                    }
                }
            }
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun queryState(url: String) {
        // A url that yields no bookmark id leaves the value unchanged and starts no task.
        val bookmarkId = convertRestaurantUrlToBookmarkId(url) ?: return
        runInBackground {
            // Unlike add and remove, this replaces the value without checking which url is
            // current.
            postValue(State(url, bookmarkId, BookmarkApiClient.getState(bookmarkId)))
        }.also {
            tasks.add(WeakReference(it))
        }
    }

    fun remove() {
        val state = value ?: return
        val bookmarkId = (state as State).bookmarkId
        runInBackground {
            if (BookmarkApiClient.delete(bookmarkId).contains(bookmarkId)) {
                Handler(Looper.getMainLooper()).post {
                    (value as? State)?.takeIf { it.bookmarkId == bookmarkId }?.let {
                        value = it.copy(isAdded = false)
                    }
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

        val state = value as? State ?: return
        // The existing State is mutated in place and then set again as the same instance, which
        // still notifies observers.
        state.isAdded = false
        setValue(state)
    }

    interface RestaurantBookmarkState {
        val url: String
        val isAdded: Boolean
    }

    /**
     * isAdded is a var so reset can change it in place; bookmarkId is kept out of the public
     * interface.
     */
    data class State(override val url: String,
                     val bookmarkId: String,
                     override var isAdded: Boolean) : RestaurantBookmarkState

}
