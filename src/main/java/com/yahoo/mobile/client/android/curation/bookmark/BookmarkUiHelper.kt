/*
 * Keeps a listener told whether the bookmark with the given uuid is saved, following both the
 * bound view's window attachment and the login state. bindView stores the view, registers the
 * attach-state listener and starts observing. Attaching adds an account observer and restarts
 * observation; detaching removes both and unregisters itself. Observation loads the item's
 * LiveData from BookmarkRepository in a coroutine, then stores it in dbItem and observes it on the
 * main thread. bindView must run first, since getScope reads the lateinit attachView.
 */
package com.yahoo.mobile.client.android.curation.bookmark

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItem
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This helper is used on UI layer.
 */
class BookmarkUiHelper(val uuid: String,
                       var listener: Listener? = null) {

    interface Listener {
        fun updateBookmarkState(saved: BookmarkState)
    }

    /**
     * Assigned only by bindView; reading it earlier throws.
     */
    private lateinit var attachView: View
    private var observeJob: Job? = null
    internal var dbItem: LiveData<BookmarkDbItem>? = null

    enum class JobType { OBSERVE, UNOBSERVE }

    private val attachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // listen to account changing
            AccountHelper.getInstance().accountLiveData.observeForever(accountObserver)
            // observe bookmarkDbItem changing
            launchJob(JobType.OBSERVE)
        }

        override fun onViewDetachedFromWindow(v: View) {
            // unlisten to account changing
            AccountHelper.getInstance().accountLiveData.removeObserver(accountObserver)
            // unobserve bookmarkDbItem changing
            launchJob(JobType.UNOBSERVE)
            // remove attach state listener
            attachView.removeOnAttachStateChangeListener(this)
        }
    }

    /**
     * On logout it stops observation and reports STATE_UNKNOWN; any emission while logged in
     * restarts observation from scratch.
     */
    private val accountObserver = Observer<IAccount?> {
        if (AccountHelper.getInstance().isUserLoggedIn()) {
            launchJob(JobType.OBSERVE)
        } else {
            launchJob(JobType.UNOBSERVE)
            listener?.updateBookmarkState(BookmarkState.STATE_UNKNOWN)
        }
    }

    /**
     * Items whose id is not uuid are ignored, so only this bookmark's saved state reaches the
     * listener.
     */
    internal val dbItemObserver = Observer<BookmarkDbItem?> { item ->
        if (item != null && item.id == uuid) {
            listener?.updateBookmarkState(item.isSaved)
        }
    }

    /**
     * The view tree's lifecycle owner comes first, then the view itself if it is a LifecycleOwner,
     * and GlobalScope only when neither exists.
     */
    private fun getScope(): CoroutineScope {
        val owner = attachView as? LifecycleOwner
        return attachView.findViewTreeLifecycleOwner()?.lifecycleScope
                ?: owner?.lifecycleScope
                ?: GlobalScope
    }

    private fun launchJob(type: JobType) {
        when (type) {
            // The old observer and job are dropped first, so repeated OBSERVE calls never leave
            // several observers on dbItem.
            JobType.OBSERVE -> {
                unobserveItem()
                observeJob?.cancel()
                observeJob = startObserveItem(uuid)
            }
            JobType.UNOBSERVE -> {
                observeJob?.cancel()
                observeJob = null
                unobserveItem()
            }
        }
    }

    private fun startObserveItem(uuid: String) = getScope().launch {
        val data = BookmarkRepository.getBookmarkItem(uuid)
        withContext(Dispatchers.Main) {
            dbItem = data
            data.observeForever(dbItemObserver)
        }
    }

    private fun unobserveItem() {
        // The removal is posted to the main thread and runs later, not within this call.
        MainScope().launch {
            dbItem?.removeObserver(dbItemObserver)
            dbItem = null
        }
    }

    fun bindView(view: View) {
        attachView = view
        // Removing before adding keeps one registration when the same view is bound again.
        view.removeOnAttachStateChangeListener(attachStateChangeListener)
        attachView.addOnAttachStateChangeListener(attachStateChangeListener)

        launchJob(JobType.OBSERVE)
    }

}
