/*
 * Keeps one item's follow state in step with login state and its stored follow record. bindView
 * stores the view and hooks attach and detach; while attached, the user profile LiveData decides
 * whether updateObservation starts a job that fetches the item's LiveData and observes it, or
 * cancels that job and drops the observer. The listener gets each record change, null when logged
 * out, and any fetch error.
 */
package com.valsatec.android.podcast.follow.view

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.repository.FollowRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

typealias OnFollowClick = (view: View, dbItem: FollowDbItem?) -> Unit

class FollowUiHelper(
    val item: Item,
    var listener: Listener? = null
) {

    data class Item(
        val itemId: String,
        val followType: FollowType
    ) {
        var displayName: String? = null
        var imageUrl: String? = null
        var alias: String? = null
    }

    interface Listener {
        fun updateFollowState(followDbItem: FollowDbItem?)

        fun onGetItemError(item: Item, e: Throwable)
    }

    /**
     * Only bindView sets this, so calling updateObservation before bindView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var attachView: View
    /**
     * Holds the latest fetch job; each OBSERVE cancels the previous one, so a stale fetch cannot
     * attach a second observer.
     */
    private var observeJob: Job? = null

    //FollowUiHelper observes PCTUserProfile by itself
    private val accountObserver = Observer<PCTUserProfile> {
        if (it.guid.isNullOrEmpty() || it.guid == PCTUserProfile.NONE_LOGIN_USER.guid) {
            //It is not a login user
            updateObservation(JobType.UNOBSERVE)
            listener?.updateFollowState(null)
        } else {
            updateObservation(JobType.OBSERVE)
        }
    }
    /**
     * Kept so the record observer can be detached on the next OBSERVE or UNOBSERVE.
     */
    private var itemLiveData: LiveData<FollowDbItem?>? = null

    enum class JobType {
        OBSERVE,
        UNOBSERVE
    }

    fun updateObservation(jobType: JobType) {
        when (jobType) {
            JobType.OBSERVE -> {
                // Detaching is posted to the main dispatcher, so it runs after this call returns
                // rather than inline.
                MainScope().launch {
                    itemLiveData?.removeObserver(dbItemObserver)
                    itemLiveData = null
                }
                observeJob?.cancel()

                val ownerFragment = attachView as? LifecycleOwner
                val ownerView = attachView.findViewTreeLifecycleOwner()
                // The view tree's lifecycle owner comes first, then the view itself if it is a
                // LifecycleOwner, and otherwise GlobalScope, which only observeJob.cancel stops.
                val coroutineScope = ownerView?.lifecycleScope ?: ownerFragment?.lifecycleScope
                ?: GlobalScope
                observeJob = coroutineScope.launch(CoroutineExceptionHandler { _, throwable ->
                    listener?.onGetItemError(item, throwable)
                }) {
                    val itemLiveData = FollowRepository.getFollowItem(item.itemId, item.followType, item.displayName, item.imageUrl, item.alias)

                    // LiveData.observeForever must be called on the main thread, hence the switch
                    // before storing and observing.
                    withContext(Dispatchers.Main) {
                        this@FollowUiHelper.itemLiveData = itemLiveData
                        itemLiveData.observeForever(dbItemObserver)
                    }

                }
            }
            JobType.UNOBSERVE -> {
                observeJob?.cancel()
                observeJob = null
                MainScope().launch {
                    itemLiveData?.removeObserver(dbItemObserver)
                    itemLiveData = null
                }

            }
        }
    }

    private val dbItemObserver = Observer<FollowDbItem?> {
        listener?.updateFollowState(it)
    }

    private val attachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            FollowRepository.userProfile.observeForever(accountObserver)
            updateObservation(JobType.OBSERVE)
        }

        override fun onViewDetachedFromWindow(v: View) {
            FollowRepository.userProfile.removeObserver(accountObserver)
            updateObservation(JobType.UNOBSERVE)
            // The listener removes itself, so a later reattach of the same view does not resume
            // observation until bindView is called again.
            attachView.removeOnAttachStateChangeListener(this)
        }

    }

    fun bindView(view: View) {
        attachView = view
        view.addOnAttachStateChangeListener(attachStateChangeListener)
        // A view that is already attached gets no onViewAttachedToWindow for that attach, so
        // profile observation starts here instead.
        if (view.isAttachedToWindow) {
            FollowRepository.userProfile.observeForever(accountObserver)
        }
        // This runs even for a detached view; the later attach callback runs OBSERVE again, which
        // cancels this job and starts a new one.
        updateObservation(JobType.OBSERVE)
    }
}
