package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import kotlin.math.abs

/**
 * Container layout that can be swiped horizontally to reveal an action view.
 *
 * The swipe gesture is handled by the [SwipeActionLayout.onTouchListener], which can also be
 * hooked up with a message bubble container through [bindSwipeListener].
 */
class SwipeActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The action view revealed by the swipe.
     */
    private var actionView: View? = null

    private var direction: Direction = Direction.RIGHT

    private var listener: OnSwipeActionListener? = null

    private var downX: Float = 0f
    private var moveX: Float = 0f

    /**
     * Flag indicating whether we should disable horizontal sliding view due to long click.
     */
    var isOnLongClicked = false

    /**
     * Flag indicating whether we are currently sliding view.
     */
    var isOnMoving = false
        private set

    /**
     * Flag indicating whether horizontal sliding is enabled.
     */
    var isEnableSwipe = true

    /**
     * How far the layout has to move before the action view stops moving along with it.
     */
    private val actionViewMoveThreshold: Float by lazy {
        // Lazy: measured on first use, so the action view must be laid out before the first swipe
        // passes it or the 70dp fallback sticks for good.
        actionView?.width?.plus(getDp(32)) ?: getDp(70)
    }

    /**
     * How far the layout has to move to trigger the callback of [OnSwipeActionListener].
     */
    private val actionTripperThreshold: Float by lazy {
        // Also fixed on first read; with a 40dp-wide action view the trigger point is 56dp.
        actionView?.width?.plus(getDp(16)) ?: getDp(54)
    }

    /**
     * Set the given [view] with layout direction [direction] as our action view.
     *
     * @param view The view revealed and moved by the swipe.
     * @param direction The side on which the action view is placed.
     */
    fun setActionView(view: View, direction: Direction) {
        actionView = view
        this.direction = direction
        // The new direction is applied to constraints now, but both thresholds keep whatever width
        // they captured first.
        adjustActionViewPosition(direction)
    }

    /**
     * Constrains the action view just outside the edge of the layout on the side given by [direction].
     */
    private fun adjustActionViewPosition(direction: Direction) {
        if (actionView == null) {
            return
        }
        // The action view is placed 32dp beyond the parent's edge; the move threshold's extra 32dp
        // matches this gap.
        actionView?.let {
            when (direction) {
                Direction.LEFT -> {
                    ConstraintSet().run {
                        clone(this@SwipeActionLayout)
                        clear(it.id, ConstraintSet.START)
                        connect(
                            it.id,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START,
                            getDpInt(32)
                        )
                        applyTo(this@SwipeActionLayout)
                    }
                }
                Direction.RIGHT -> {
                    ConstraintSet().run {
                        clone(this@SwipeActionLayout)
                        clear(it.id, ConstraintSet.END)
                        connect(
                            it.id,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END,
                            getDpInt(32)
                        )
                        applyTo(this@SwipeActionLayout)
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = object : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event?.let {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = it.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (!isOnLongClicked && isEnableSwipe) {
                            moveX = it.rawX
                            // rawX is screen-based, so the delta is unaffected by this view's own
                            // translation.
                            val totalMoved = translationX + (moveX - downX)
                            when {
                                // Ignore moves away from the side of the action view.
                                direction == Direction.RIGHT && totalMoved >= 0 -> {
                                    return true
                                }
                                direction == Direction.LEFT && totalMoved <= 0 -> {
                                    return true
                                }
                                else -> {
                                    translationX += moveX - downX
                                    // Keep the action view in place once past the threshold.
                                    if (abs(translationX) > actionViewMoveThreshold) {
                                        if (totalMoved > 0) {
                                            // Counteracts further translation so the action view
                                            // stops at the threshold distance while the layout
                                            // keeps moving.
                                            actionView?.translationX = actionViewMoveThreshold - totalMoved
                                        } else {
                                            actionView?.translationX = -actionViewMoveThreshold - totalMoved
                                        }
                                    }
                                    // Deltas are applied incrementally, so the baseline advances
                                    // after each move.
                                    downX = moveX
                                    isOnMoving = true
                                }
                            }
                        }
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // Cancel is treated like up, so a cancelled gesture past the threshold
                        // still fires the action.
                        if (abs(translationX) >= actionTripperThreshold) {
                            listener?.onActionTrigger()
                        }
                        // Always snaps back and clears the long-click flag, so each gesture starts
                        // from zero translation.
                        reset()
                    }
                    else -> {
                        // Ignored
                    }
                }
            }
            // Every event is consumed, including down, so the move and up events keep arriving
            // here.
            return true
        }
    }

    init {
        setOnTouchListener(onTouchListener)
    }

    /**
     * Set both horizontal translation of [SwipeActionLayout] and [actionView] to 0.
     */
    private fun reset() {
        translationX = 0f
        actionView?.translationX = 0f
        isOnMoving = false
        isOnLongClicked = false
    }

    /**
     * The side on which the action view is placed.
     */
    enum class Direction {
        RIGHT,
        LEFT
    }

    /**
     * Lets the given container forward its touch events to our swipe handling.
     */
    fun bindSwipeListener(container: MessageBubbleTouchEffectConstraintLayout) {
        // The same listener instance shares downX and translation state with direct touches on
        // this layout.
        container.setSwipeListener(onTouchListener)
    }

    /**
     * Callback for handling related operations when we trigger an action.
     */
    interface OnSwipeActionListener {
        /**
         * Trigger callback.
         */
        fun onActionTrigger()
    }

    fun setOnSwipeActionListener(onSwipeActionListener: OnSwipeActionListener) {
        listener = onSwipeActionListener
    }
}
