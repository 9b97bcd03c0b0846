/*
 * Shows one of two child views according to whether the bound item is followed, and toggles that
 * state when tapped. The base class delivers item updates to onFollowItemChanged, which stores the
 * item for the click handler and switches the visible child. A click does nothing until an item
 * has been delivered. Each click starts a coroutine on the main dispatcher that calls
 * FollowRepository and reports the outcome to the clicked listener. The visible child does not
 * change here; it changes only when onFollowItemChanged runs again.
 */
package com.valsatec.android.podcast.follow.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.valsatec.android.podcast.follow.R
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.FollowedItemInput
import com.valsatec.android.podcast.follow.repository.FollowRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A UI component that shows follow button based on a follow data item
 */
class FollowButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0, @StyleRes defStyleRes: Int = 0
) : FollowItemAwareView(
    context, attrs, defStyleAttr, defStyleRes
) {

    /**
     * Both state views are filled right after the layout is inflated in init, so they are set
     * whether the button is created in code or inflated from XML.
     */
    private lateinit var trueView: View
    private lateinit var falseView: View

    /**
     * Read only from XML attributes before the layout is inflated, so it must be set at
     * construction to choose the dark layout.
     */
    private var forceDark = false
    /**
     * Kept as START when the attribute is absent, and applied to the layout params of both state
     * views.
     */
    private var gravity = Gravity.START

    /**
     * Null until the first onFollowItemChanged call, and also after a null update; in both cases
     * clicks are ignored.
     */
    private var currentItem: FollowDbItem? = null
    private var clickedListener: OnClickedListener? = null
    private var stateChangedListener: OnStateChangedListener? = null

    init {
        // Without attributes, as when the view is built in code, the defaults above stay in
        // effect.
        attrs?.let { attributeSet ->
            val array = context.obtainStyledAttributes(attributeSet, R.styleable.FollowButton, 0, 0)
            forceDark = array.getBoolean(R.styleable.FollowButton_forceDark, forceDark)
            gravity = array.getInt(R.styleable.FollowButton_android_gravity, gravity)
            array.recycle()
        }
        val layoutID = if (forceDark) {
            R.layout.pct_follow_follow_button_dark
        } else {
            R.layout.pct_follow_follow_button
        }
        // The layout is inflated into this view, so the findViewById lookups below find its
        // children.
        View.inflate(context, layoutID, this)
        trueView = findViewById(R.id.pct_follow_button_true)
        falseView = findViewById(R.id.pct_follow_button_false)
        (trueView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
        (falseView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
        // Each tap builds a new scope carrying FollowItemExceptionHandler, so a failure inside
        // toggleFollow goes to that handler.
        setOnClickListener { view ->
            currentItem?.let { item ->
                CoroutineScope(Dispatchers.Main + FollowItemExceptionHandler(CoroutineExceptionHandler.Key, item)).launch {
                    toggleFollow(item, view)
                }
            }
        }
    }

    /**
     * Repeats the lookups and the gravity after XML children are inflated, so the references point
     * at whichever views hold those ids at that point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        trueView = findViewById(R.id.pct_follow_button_true)
        falseView = findViewById(R.id.pct_follow_button_false)
        (trueView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
        (falseView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
    }

    // Called after the binding of Follow Button to an item, for implementing UI related changes.
    override fun onFollowItemChanged(item: FollowDbItem?) {
        this.currentItem = item
        // Only TRUE shows trueView; FALSE, UNKNOWN and a null item all show falseView. INVISIBLE
        // keeps the space of the hidden view.
        if (item?.isFollowed == FollowState.TRUE) {
            trueView.visibility = VISIBLE
            falseView.visibility = INVISIBLE
        } else {
            trueView.visibility = INVISIBLE
            falseView.visibility = VISIBLE
        }
        // Runs on every update, even with a null item, in which case all three arguments are null.
        stateChangedListener?.onStateChanged(item?.id, item?.type, item?.isFollowed)
    }

    override fun onGetItemError(item: FollowUiHelper.Item, e: Throwable) {
        item.toString()
    }

    fun setClickedListener(listener: OnClickedListener) {
        this.clickedListener = listener
    }

    fun setStateChangedListener(listener: OnStateChangedListener?) {
        this.stateChangedListener = listener
    }

    /**
     * The listener receives the state after the attempt. For example, a TRUE item whose delete
     * fails is reported as TRUE with false, and one whose delete succeeds as FALSE with true.
     */
    private suspend fun toggleFollow(item: FollowDbItem, view: View) {
        var result: Boolean
        when (item.isFollowed) {
            FollowState.TRUE -> {
                result = FollowRepository.deleteFollowedItem(item.id, item.type)
                if (result) {
                    // item is successfully unfollowed
                    clickedListener?.onFollowButtonClicked(
                        view.context, item.id, item.type, FollowState.FALSE, true
                    )
                } else {
                    // item is failed to unfollow
                    clickedListener?.onFollowButtonClicked(
                        view.context, item.id, item.type, FollowState.TRUE, false
                    )
                }
            }

            FollowState.FALSE -> {
                result = FollowRepository.createFollowedItem(FollowedItemInput.newInstance(item))
                if (result) {
                    // item is successfully followed
                    clickedListener?.onFollowButtonClicked(
                        view.context, item.id, item.type, FollowState.TRUE, true
                    )
                } else {
                    // item is failed to follow
                    clickedListener?.onFollowButtonClicked(
                        view.context, item.id, item.type, FollowState.FALSE, false
                    )
                }
            }

            // No repository call and no listener callback for an unknown state.
            FollowState.UNKNOWN -> {
            }
        }
    }

    interface OnClickedListener {
        fun onFollowButtonClicked(
            context: Context,
            id: String,
            type: FollowType,
            latestState: FollowState,
            isUpdatedSuccess: Boolean
        )
    }

    /**
     * requestToState is the isFollowed value of the item just bound.
     */
    interface OnStateChangedListener {
        fun onStateChanged(id: String?, type: FollowType?, requestToState: FollowState?)
    }

    companion object
}
