package com.yahoo.mobile.client.android.home.everydayplus.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError

private const val ANIMATION_DURATION = 600L

/**
 * Show a button for the next anchor target below the visible part of the list view
 * Click on the button to notify the host of the anchor
 */
class FloatingAnchorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface FloatingAnchorViewHost {
        val listViewSize: Int

        fun onFloatingAnchorClicked(target: Target)

        fun isVisibleAreaEnoughForPosition(position: Int): Boolean
    }

    data class Target(
        val position: Int,
        val buttonText: String
    )

    private val fadeOut: ObjectAnimator = ObjectAnimator
        .ofFloat(this, "alpha", 1.0f, 0.0f)
        .setDuration(ANIMATION_DURATION)
        .apply { interpolator = DecelerateInterpolator() }

    private val fadeIn: ObjectAnimator = ObjectAnimator
        .ofFloat(this, "alpha", 0.0f, 1.0f)
        .setDuration(ANIMATION_DURATION)
        .apply { interpolator = AccelerateInterpolator() }

    private lateinit var host: FloatingAnchorViewHost

    private var target: Target? = null
        /**
         * Clearing to null hides the button. A new, different target updates the text, shows the
         * button and drops earlier-positioned targets. The field is written last, so `target !=
         * value` compares against the previous target.
         */
        private set(value) {
            if (value == null) hide()
            else if (target != value) {
                text = value.buttonText
                show()
                // Clear targets before until current index (target)
                targetList.removeAll { it.position < value.position }
            }
            field = value
        }

    // Visibility is determined by this target list. Not empty: visible, empty: gone
    private val targetList: MutableList<Target> = mutableListOf()

    init {
        setOnClickListener { onAnchorClick() }
        // The button stays unclickable until a target is set, because show() is what enables
        // clicks.
        isClickable = false
    }

    private fun onAnchorClick() {
        target?.let {
            // The target is cleared before notifying the host, so the button hides and a second
            // click does nothing until updateAnchor picks a new target.
            target = null
            targetList.remove(it)
            host.onFloatingAnchorClicked(it)
        }
    }

    fun updateAnchor(lastVisiblePosition: Int) {
        // setHost must be called before the first update. Otherwise this throws instead of failing
        // on the lateinit host.
        if (!::host.isInitialized) throw DeveloperError("setHost is not called")

        // With no pending targets and nothing shown, there is nothing to update.
        if (targetList.isEmpty() && target == null) return

        // Before let target pointed to another position, check visibility of last visible
        findTargetForPosition(lastVisiblePosition)?.let {
            // Current anchor position is not visible enough
            if (!host.isVisibleAreaEnoughForPosition(lastVisiblePosition)) {
                // The last visible row is itself a target but is not visible enough, so it stays
                // the anchor instead of moving past it.
                target = it
                return
            }
        }

        // Try to find next target in targetList
        val nextVisiblePosition = lastVisiblePosition + 1
        // The bottom of the list was reached. For example, with size 10 and last visible 9,
        // position 10 is out of range and all targets are dropped.
        if (nextVisiblePosition < host.listViewSize) {
            findTargetFromPosition(nextVisiblePosition)?.let {
                // Next anchor is found
                target = it
            } ?: run {
                // Next anchor is empty, clear the target list
                target = null
                targetList.clear()
            }
        } else {
            // Last visible position is bottom of list view, clear the target list
            target = null
            targetList.clear()
        }
    }

    /**
     * Update new anchor targets. Remove old targets and assign new.
     */
    fun initAnchorTargets(list: List<Target>) {
        targetList.clear()
        targetList.addAll(list)
        // View visibility changes only here. show() and hide() change alpha and clickability only.
        visibility = if (targetList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun getCurrentTarget(): Target? {
        return target
    }

    fun hasAnchorTargets(): Boolean {
        return targetList.isNotEmpty()
    }

    private fun findTargetForPosition(position: Int): Target? {
        return targetList.firstOrNull { it.position == position }
    }

    private fun findTargetFromPosition(position: Int): Target? {
        // This returns the first match in list order, not necessarily the nearest position.
        return targetList.firstOrNull { it.position >= position }
    }

    private fun show() {
        isClickable = true
        // Both animators are ended first, so the reverse fade cannot keep running and overwrite
        // alpha. Fade-in then restarts from 0.
        fadeOut.end()
        fadeIn.end()
        fadeIn.start()
    }

    private fun hide() {
        isClickable = false
        fadeIn.end()
        fadeOut.end()
        fadeOut.start()
    }

    fun setHost(listener: FloatingAnchorViewHost) {
        host = listener
    }
}
