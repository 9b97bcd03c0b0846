/*
 * Shows a floating button that points the user to the next anchor row below what a list currently
 * shows. A host supplies the list size and how much of a row is visible, and it receives clicks.
 * initAnchorTargets loads the candidate rows. Each scroll should call updateAnchor with the last
 * visible position, which picks a target through the private setter. That setter fades the view in
 * or out and drops targets already passed. setHost must be called before updateAnchor.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError

/**
 * Fade-in and fade-out length in milliseconds.
 */
private const val ANIMATION_DURATION: Long = 600

internal class FloatingAnchorView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Clicking consumes the current target. Setting target to null fades the view out, the
        // target is removed from the list so it is not offered again, and then the host is told.
        // The same listener is set up in all three constructors.
        setOnClickListener {
            target?.let { clickedTarget ->
                target = null
                targetList.remove(clickedTarget)
                host.onFloatingAnchorClicked(clickedTarget)
            }
        }
        // The view stays unclickable until show() runs for a target.
        isClickable = false
    }

    constructor(context: Context) : super(context) {
        setOnClickListener {
            target?.let { clickedTarget ->
                target = null
                targetList.remove(clickedTarget)
                host.onFloatingAnchorClicked(clickedTarget)
            }
        }
        isClickable = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnClickListener {
            target?.let { clickedTarget ->
                target = null
                targetList.remove(clickedTarget)
                host.onFloatingAnchorClicked(clickedTarget)
            }
        }
        isClickable = false
    }

    /**
     * Callbacks the view relies on. updateAnchor calls the first two to decide the target, and the
     * click listener calls the third.
     */
    internal interface FloatingAnchorViewHost {
        fun isVisibleAreaEnoughForPosition(position: Int): Boolean
        fun getListViewSize(): Int
        fun onFloatingAnchorClicked(target: Target)
    }

    internal data class Target(
        val position: Int,
        val buttonText: String
    )

    /**
     * Must be set through setHost before updateAnchor runs, or updateAnchor throws DeveloperError.
     */
    private lateinit var host: FloatingAnchorViewHost

    /**
     * Anchors still to be offered. Entries are removed when clicked, when passed by a newer
     * target, or all at once when no later anchor remains.
     */
    private val targetList: MutableList<Target> = mutableListOf()

    private val fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).apply {
        duration = ANIMATION_DURATION
        interpolator = DecelerateInterpolator()
    }

    private val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).apply {
        duration = ANIMATION_DURATION
        interpolator = AccelerateInterpolator()
    }

    private var target: Target? = null
        /**
         * A null value fades out. A new, different target updates the text, fades in, and removes
         * every target above it. For example, with targets at 3, 7 and 12, setting 7 leaves only 7
         * and 12. Setting an equal target changes nothing on screen.
         */
        private set(value) {
            when {
                value == null -> {
                    hide()
                }
                field != value -> {
                    text = value.buttonText
                    show()
                    targetList.removeAll { target -> target.position < value.position }
                }
            }
            field = value
        }

    fun initAnchorTargets(list: List<Target>) {
        targetList.clear()
        targetList.addAll(list)
        // With no targets the view is GONE, so it takes no layout space.
        visibility = if (targetList.isEmpty()) View.GONE else View.VISIBLE
    }

    fun getCurrentTarget() = target

    /**
     * Needs an exact position match.
     */
    private fun findTargetForPosition(position: Int) = targetList.find { target -> target.position == position }
    /**
     * Returns the first target in list order whose position is at or after the given one. This is
     * the nearest one only if the list is in ascending order.
     */
    private fun findTargetFromPosition(position: Int) = targetList.find { target -> target.position >= position }

    fun hasAnchorTargets() = targetList.isNotEmpty()

    private fun hide() {
        // Both animators are ended first, so any fade already running jumps to its end before the
        // fade-out starts again from full alpha.
        isClickable = false
        fadeIn.end()
        fadeOut.end()
        fadeOut.start()
    }

    private fun show() {
        isClickable = true
        fadeOut.end()
        fadeIn.end()
        fadeIn.start()
    }

    fun setHost(listener: FloatingAnchorViewHost) {
        host = listener
    }

    /**
     * Update the anchor view to show the next anchor passing last visible position of list view
     *
     * @param lastVisiblePosition the position that last visible row in the list view
     */
    fun updateAnchor(lastVisiblePosition: Int) {
        // The host must be set first, because the rest of this method calls it.
        if (!::host.isInitialized) {
            throw DeveloperError("setHost is not called")
        }

        // Check if no target exists
        if (targetList.isEmpty() && target == null) {
            return
        }

        val target = findTargetForPosition(lastVisiblePosition)
        if (target != null) {
            // Show the current anchor in list view
            if (!host.isVisibleAreaEnoughForPosition(lastVisiblePosition)) {
                this.target = target
                return
            }
        }
        // Show next anchor if exists
        val nextPosition = lastVisiblePosition + 1
        if (nextPosition < host.getListViewSize()) {
            val nextTarget = findTargetFromPosition(nextPosition)
            this.target = nextTarget

            if (nextTarget == null) { // no more anchor targets
                targetList.clear()
            }
        } else {
            // The last row is visible, so nothing lies below it and every anchor is dropped.
            this.target = null
            targetList.clear()
        }
    }
}
