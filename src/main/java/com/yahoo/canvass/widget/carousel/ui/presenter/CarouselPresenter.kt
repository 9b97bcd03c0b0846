/*
 * Loads comment pages, votes and login state for a carousel, running each request as a coroutine
 * on a main-thread scope and routing the result outward. Stream pages go to a view held only
 * weakly, vote successes go to the events listener in canvassParams, and failures are either shown
 * on the view or logged. initializeCarouselPresenter must run before loading a stream or reporting
 * a vote, because those paths read lateinit fields that throw until set. clear cancels pending
 * work and installs a fresh scope so later calls still run.
 */
package com.yahoo.canvass.widget.carousel.ui.presenter

import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.vote.ClearVote
import com.yahoo.canvass.stream.data.entity.vote.DownVote
import com.yahoo.canvass.stream.data.entity.vote.UpVote
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.widget.CarouselView
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.UserAuthUtils

import java.lang.ref.WeakReference

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * @hide Presenter Class for Carousel
 */
@Singleton
class CarouselPresenter @Inject constructor() {

    /**
     * Becomes true only in initializeCarouselPresenter; clear does not reset it, so it marks that
     * setup has happened at least once.
     */
    var initialized = false
        private set

    /**
     * Filled by field injection after construction, so it must not be used from the constructor.
     */
    @Inject
    lateinit var interactor: StreamInteractor
    lateinit var canvassParams: CanvassParams
    /**
     * Weak so the singleton presenter does not keep the view alive; once the view is collected,
     * get() returns null and results are dropped.
     */
    private lateinit var viewWeakReference: WeakReference<CarouselView>
    /**
     * Sent as the page limit of each stream request; stays 0 until initialization.
     */
    private var pageItemLimit: Int = 0
    /**
     * A var so clear can replace it, since coroutines launched in a cancelled scope are cancelled
     * at once.
     */
    var coroutineScope: CoroutineScope = MainScope()

    fun initializeCarouselPresenter(
        canvassParams: CanvassParams,
        view: CarouselView,
        pageItemLimit: Int
    ) {
        this.canvassParams = canvassParams
        this.viewWeakReference = WeakReference(view)
        this.pageItemLimit = pageItemLimit
        initialized = true
    }

    fun getStreamWithRepliesByContext(
        sortBy: String,
        index: String?,
        type: String,
        containTags: String,
        filterTags: String
    ) {
        // Success and failure are checked separately, so a failed call reaches only onLoadError.
        coroutineScope.launch {
            val res = interactor.getStreamWithRepliesByContext(
                canvassParams.contextId,
                canvassParams.namespace,
                sortBy,
                index,
                pageItemLimit,
                type,
                containTags,
                filterTags,
                canvassParams.replySortBy?.value ?: sortBy
            )
            if (res.isSuccess) {
                val responseWrapper = res.getOrNull()
                // A successful but empty response still reaches the view, as an empty list with a
                // count of 0.
                val canvassMessages =
                    responseWrapper?.canvassMessages ?: arrayListOf<Message>()
                val size = responseWrapper?.totalMessageCount?.count ?: 0
                viewWeakReference.get()?.handleNewStreamOfMessages(canvassMessages, size)
            }
            res.exceptionOrNull()?.also { viewWeakReference.get()?.onLoadError(it) }
        }
    }

    /**
     * upVote api
     */
    fun upVote(message: Message) {
        /**
         * Get the parent id for the reply.
         */
        val parentId = if (message.isReply) message.replyId else ""

        coroutineScope.launch {
            val res: Result<UpVote> = interactor.upVote(
                contextId = message.contextId, message = message, replyId = parentId
            )
            if (res.isSuccess) {
                val result = res.getOrNull()
                // The listener hears of the vote only when the call succeeded with a non-null
                // body.
                if (result != null) {
                    /**
                     * Upvoted the message.
                     */
                    canvassParams.streamEventsListener?.onUpVote(canvassParams = canvassParams, message = message)
                }
            }
            // Vote failures are logged but not shown on the view.
            res.exceptionOrNull()?.apply {
                LoggingUtilsImpl.logHandledException(this)
            }
        }
    }

    /**
     * down vote api
     */
    fun downVote(message: Message) {
        /**
         * Get the parent id for the reply.
         */
        val parentId = if (message.isReply) message.replyId else ""

        coroutineScope.launch {
            // Uses the same parent-id rule and listener check as upVote, reporting onDownVote
            // instead.
            val res: Result<DownVote> = interactor.downVote(
                contextId = message.contextId, message = message, replyId = parentId
            )
            if (res.isSuccess) {
                val result = res.getOrNull()
                if (result != null) {
                    /**
                     * Downvoted the message.
                     */
                    canvassParams.streamEventsListener?.onDownVote(canvassParams = canvassParams, message = message)
                }
            }
            res.exceptionOrNull()?.apply {
                LoggingUtilsImpl.logHandledException(this)
            }
        }
    }

    /**
     * clear vote api
     */
    fun clearVote(message: Message) {
        /**
         * Get the parent id for the reply.
         */
        val parentId = if (message.isReply) message.replyId else ""

        coroutineScope.launch {
            // Uses the same parent-id rule and listener check as upVote, reporting onClearVote
            // instead.
            val res: Result<ClearVote> = interactor.clearVote(
                contextId = message.contextId,
                message = message,
                replyId = parentId
            )
            if (res.isSuccess) {
                val result = res.getOrNull()
                if (result != null) {
                    /**
                     * Cleared the vote on the message.
                     */
                    canvassParams.streamEventsListener?.onClearVote(canvassParams = canvassParams, message = message)
                }
            }
            res.exceptionOrNull()?.apply {
                LoggingUtilsImpl.logHandledException(this)
            }
        }
    }

    fun clear() {
        // Cancels every request still running in this scope, so their results never reach the view
        // or the listener.
        coroutineScope.cancel()
        // adding new instance to avoid job already cancelled error
        coroutineScope = MainScope()
    }

    fun getLoggedInUserDetails() {
        coroutineScope.launch {
            val res = interactor.getLoggedInUserDetails()
            // Sets the shared auth status to VERIFIED only on a non-null success; a null success
            // leaves the status as it was.
            if (res.isSuccess) {
                res.getOrNull()?.also { userResponseWrapper ->
                    UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.VERIFIED
                }
            }

            // Any failure marks the user UNVERIFIED before logging it.
            res.exceptionOrNull()?.also {
                UserAuthUtils.authStatus = UserAuthUtils.AuthStatus.UNVERIFIED
                LoggingUtilsImpl.logHandledException(it)
            }
        }
    }
}
