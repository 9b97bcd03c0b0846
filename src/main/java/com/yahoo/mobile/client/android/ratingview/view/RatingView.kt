/*
 * Binds a tap-to-like control to one rating target and keeps its liked state and count in step
 * with a shared rating cache and the rating API. `setup` picks the cached state or the given one,
 * draws it, and, if the user is logged in, starts observing that target's LiveData on a private
 * lifecycle owner. A tap toggles the state locally first, sends a post or delete request, stores
 * the result in the helper, and redraws. Attach and detach stop the observation and restart it, so
 * `setup` must run before clicks or attach do anything.
 */
package com.yahoo.mobile.client.android.ratingview.view

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.view.CustomLifeCycleOwner
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.ManualAction
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipAction
import com.yahoo.mobile.client.android.ratingview.api.RatingApiLoader
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import com.yahoo.mobile.client.android.ratingview.model.RatingType
import com.yahoo.mobile.client.android.ratingview.model.TargetType
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch

abstract class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The state currently on screen. The click handler changes this object in place before passing
     * it to the helper, and `clear` sets it to null so that later LiveData updates are ignored.
     */
    private var ratingState: RatingState? = null

    private val accountHelper: AccountHelper = AccountHelper.getInstance()
    private val apiLoader = RatingApiLoader.getInstance(context)
    /**
     * Found once, at construction. It is null when no FragmentActivity wraps the context, and a
     * logged-out tap then does nothing.
     */
    private val activity = getFragmentActivity(context)
    private val ratingViewHelper = RatingViewHelper.getInstance(context)

    private var ratingStateLiveData: LiveData<RatingState>? = null

    private var callback: ClickCallback? = null

    abstract fun inflateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    abstract fun updateRatingViewCount(count: Int)

    abstract fun updateRatingViewState(ratingType: RatingType, showAnimation: Boolean? = false)

    /**
     * Needs `ratingState` to be set already, so it is only safe after `setup` has assigned it.
     * When logged out, it shows UNKNOW and does not observe.
     */
    private fun checkLoginUIState() {
        if (!accountHelper.isUserLoggedIn) {
            updateRatingViewState(RatingType.UNKNOW)
        } else {
            if (isAttachedToWindow) {
                clearInternal()
            }
            startObserve(ratingState!!.targetId, ratingState!!.targetType)
        }
    }

    /**
     * Ends the current owner's lifecycle and detaches the observer. It leaves
     * `ratingStateLiveData` in place, so `onAttachedToWindow` can see that it has no active
     * observers and resubscribe.
     */
    private fun clearInternal() {
        customLifeCycleOwner?.stop()
        customLifeCycleOwner?.destroy()
        ratingStateLiveData?.removeObserver(observer)
    }

    /**
     * Walks the ContextWrapper chain through each baseContext until it reaches a FragmentActivity.
     * If none is found, it prints a stack trace instead of throwing and returns null.
     */
    private fun getFragmentActivity(context: Context): FragmentActivity? {
        var _context: Context = context
        while (_context is ContextWrapper) {
            if (_context is FragmentActivity) {
                return _context
            }
            _context = _context.baseContext
        }
        RuntimeException("Unable to get FragmentActivity from context: " + _context.javaClass.simpleName).printStackTrace()
        return null
    }

    private val observer = Observer<RatingState> { newRatingState ->
        when (newRatingState.ratingType) {
            // An unknown state asks the API for the real one, using the current owner's scope. If
            // no owner exists yet, no request is made.
            RatingType.UNKNOW -> {
                customLifeCycleOwner?.let { owner ->
                    apiLoader.getRatingState(owner.lifecycleScope,
                        newRatingState.targetType,
                        newRatingState.targetId)
                }
            }
            RatingType.LIKE -> {
                // A liked target never shows zero. For example, LIKE with a count of 0 is drawn as
                // 1, and this changes the LiveData value itself.
                if (newRatingState.count == 0) {
                    newRatingState.count = 1
                }
            }
            else -> {}
        }
        // Drops updates for a different target, or any update after `clear`, because a null
        // current state never equals the incoming id.
        if (ratingState?.targetId.equals(newRatingState.targetId)) {
            ratingState = newRatingState
            updateRatingView(newRatingState, true)
        }
    }

    private fun startObserve(targetId: String, targetType: TargetType) {
        // A fresh owner is made on each call; it is started on construction, so it delivers at
        // once.
        customLifeCycleOwner = CustomLifeCycleOwner()

        ratingStateLiveData = ratingViewHelper.getRatingStateLiveData(targetId, targetType)

        // Removing the observer first matters because a new owner is made on each call. LiveData
        // rejects the same observer being added again under a different lifecycle.
        ratingStateLiveData?.removeObserver(observer)
        ratingStateLiveData?.observe(customLifeCycleOwner!!, observer)
    }

    /**
     * Draws the state first and then the count. Animation is off by default, and only updates
     * coming from LiveData or clicks animate.
     */
    private fun updateRatingView(ratingState: RatingState, showAnimation: Boolean? = false) {
        updateRatingViewState(ratingState.ratingType, showAnimation)
        updateRatingViewCount(ratingState.count)
    }

    interface ClickCallback {
        fun onLikeViewClicked(ratingState: RatingState)
    }

    interface LogRating {
        fun logRatingEvent(isLike: Boolean)
    }

    /**
     * Support rating api cooperate with action core
     */
    private class MemberActionRatingCallbacks constructor(val action: MembershipAction?, val callbacks: RatingApiLoader.RatingCallbacks) : RatingApiLoader.RatingCallbacks {

        override fun onRating(ratingState: RatingState) {
            callbacks.onRating(ratingState)
            if (action is ManualAction) {
                action.actionDone()
            }
        }

        override fun onActionFailed(ratingState: RatingState)  {
            callbacks.onActionFailed(ratingState)
        }

        override fun onCancelRating(ratingState: RatingState)  {
            callbacks.onCancelRating(ratingState)
        }
    }

    /**
     * Replaced on each `startObserve`. While it is null, taps still change the local state, but no
     * API request is sent.
     */
    private var customLifeCycleOwner: CustomLifeCycleOwner? = null

    private val ratingCallbacks = object : RatingApiLoader.RatingCallbacks {
        override fun onRating(newRatingState: RatingState) {
            // Takes the server's result, such as a new ratingId, only if the view still shows the
            // same target.
            if (ratingState?.targetId == newRatingState.targetId) {
                ratingState = newRatingState
            }
        }

        override fun onActionFailed(ratingState: RatingState) {}

        override fun onCancelRating(newRatingState: RatingState) {}
    }

    private var logger: LogRating? = null

    init {
        inflateView(context, attrs, defStyleAttr)

        // Logged-out users are sent to log in, and the tap changes nothing.
        setOnClickListener {
            if (!accountHelper.isUserLoggedIn) {
                if (activity != null) {
                    accountHelper.requestLogIn(activity)
                }
            } else {
                val ratingState = ratingState
                if (ratingState != null) {
                    val originRatingType: RatingType = ratingState.ratingType
                    val originCount = ratingState.count

                    // The update is optimistic: the local state flips before any network call.
                    // Unliking lowers the count but never below zero, so 5 becomes 4 and 0 stays
                    // 0.
                    if (originRatingType == RatingType.LIKE) {
                        ratingState.ratingType = RatingType.UNLIKE
                        ratingState.count = if (originCount > 0) originCount - 1 else 0

                        // A delete needs the ratingId from an earlier post or fetch. Without it,
                        // the request is skipped and the state stays flipped locally.
                        if (!TextUtils.isEmpty(ratingState.ratingId)) {
                            customLifeCycleOwner?.let { owner ->
                                apiLoader.deleteRating(owner.lifecycleScope, ratingState, ratingCallbacks)
                                logger?.logRatingEvent(false)
                            }
                        } else {
                            Log.e(TAG, "click failed: ratingId is empty")
                        }
                    } else {
                        // Any state other than LIKE, including UNKNOW, becomes LIKE with the count
                        // plus one.
                        ratingState.ratingType = RatingType.LIKE
                        ratingState.count = originCount + 1

                        val action = MemberShip.callForAction(ActionType.COMMUNITY_LIKE.value,
                            ratingState.targetId)

                        customLifeCycleOwner?.let { owner ->
                            owner.lifecycleScope.launch {
                                // A manual action must finish its dry run before the post is sent.
                                // Its `actionDone` runs later, from `MemberActionRatingCallbacks`,
                                // once the rating succeeds.
                                if (action is ManualAction) {
                                    action.waitForGettingDryRunDone()
                                }

                                apiLoader.postRating(customLifeCycleOwner?.lifecycleScope!!, ratingState, MemberActionRatingCallbacks(
                                    action,
                                    ratingCallbacks
                                ))
                            }
                        }

                        logger?.logRatingEvent(true)
                    }
                    callback?.onLikeViewClicked(ratingState)

                    // The timestamp marks when the cached count was last changed locally, before
                    // the state is pushed to the helper.
                    ratingState.cacheCountUpdateTs = System.currentTimeMillis()
                    // update cache count value
                    ratingViewHelper.setRatingState(ratingState)
                    updateRatingView(ratingState, true)
                }
            }
        }
    }

    fun setup(targetOwnerId: String?, ratingState: RatingState) {
        ratingState.targetOwnerId = targetOwnerId

        // The given state is registered with the helper before the cache lookup, and a cached
        // state for that target is preferred over the given one.
        ratingViewHelper.setRatingCount(ratingState)

        val cachedRatingState = ratingViewHelper.getRatingState(ratingState.targetId)

        this.ratingState = cachedRatingState ?: ratingState
        // The owner id is set again because the chosen object may be the cached state and not the
        // argument.
        this.ratingState!!.targetOwnerId = targetOwnerId

        updateRatingView(this.ratingState!!)

        checkLoginUIState()
    }

    open fun setLikeViewCallback(callback: ClickCallback) {
        this.callback = callback
    }

    fun setLogRating(logRating: LogRating) {
        logger = logRating
    }

    fun clear() {
        ratingState = null
        clearInternal()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Resubscribes only when observation existed before and was torn down, for example by
        // detach. A view that never observed has null LiveData, which compares unequal to false,
        // so nothing starts here.
        if (ratingStateLiveData?.hasActiveObservers() == false && ratingState != null) {
            startObserve(ratingState!!.targetId, ratingState!!.targetType)
        }

        customLifeCycleOwner?.let { owner ->
            owner.create()
            owner.start()
        }
    }

    /**
     * Every detach ends observation. Reattaching restores it through `onAttachedToWindow`.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearInternal()
    }

    companion object {
        const val TAG = "RatingView"
    }
}
