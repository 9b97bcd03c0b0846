/*
 * Installs window-insets listeners so a view's content clears the system bars, the display cutout
 * and the keyboard. Each public extension registers a listener that reads the combined insets and
 * passes them to setInsetTop, setInsetBottom or both, which add the inset to padding or to a
 * margin. The first time a side is adjusted, the view's own value for that side is stored in a
 * view tag. Every later pass adds the fresh inset to that stored baseline, not to the current
 * value, so repeated dispatches do not pile up. ViewCompat keeps one such listener per view, so
 * each apply call replaces any listener set before it.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.yahoo.mobile.client.android.abu.common.R

@StabilityInferred(parameters = 1)
object EdgeToEdgeUtils {

    // Returns the space remembered under the given tag, storing the default on first use
    private fun View.getOriginalSpace(
        @IdRes idRes: Int,
        defaultValue: () -> Int
    ): Int {
        // Once the tag holds an Int, defaultValue is not called again, so the baseline stays at
        // what the view had on first use. Later edits made elsewhere to that side are replaced by
        // baseline plus inset on the next pass.
        val originalSpace = getTag(idRes) as? Int
        if (originalSpace != null) {
            return originalSpace
        }

        val space = defaultValue()
        setTag(idRes, space)
        return space
    }

    private fun setInsetBottom(
        view: View,
        insets: Insets,
        insetBottomType: InsetType = InsetType.PADDING,
        setInsetBottomCondition: () -> Boolean = { true }
    ) {

        // The condition is checked on every dispatch. When it is false the inset counts as zero,
        // which restores the stored baseline instead of keeping the previous inset.
        val nextInsetBottom = if (setInsetBottomCondition()) {
            insets.bottom
        } else {
            0
        }

        when (insetBottomType) {
            InsetType.PADDING -> {
                // Example: with an XML bottom padding of 16 and an inset of 48, the first pass
                // stores 16 and sets 64. A second pass with 48 still sets 64, not 112.
                val originalSpace = view.getOriginalSpace(
                    R.id.inset_original_bottom_space
                ) { view.paddingBottom }
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    nextInsetBottom + originalSpace
                )

                // Turning clipping off lets children draw into the added padding instead of being
                // cut off at its edge.
                if (view is ViewGroup) {
                    view.clipChildren = false
                    view.clipToPadding = false
                }
            }
            InsetType.MARGIN -> {
                // A view whose layout params are not MarginLayoutParams stores 0 here and is then
                // left unchanged by the check below.
                val originalSpace = view.getOriginalSpace(
                    R.id.inset_original_bottom_space
                ) { (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 }
                var layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        layoutParams.rightMargin,
                        originalSpace + nextInsetBottom
                    )
                    // Reassigning layoutParams triggers a new layout, so the changed margin takes
                    // effect.
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    private fun setInsetTop(
        view: View,
        insets: Insets,
        insetTopType: InsetType = InsetType.PADDING,
        setInsetTopCondition: () -> Boolean = { true }
    ) {

        val nextInsetTop = if (setInsetTopCondition()) {
            insets.top
        } else {
            0
        }

        when (insetTopType) {
            InsetType.PADDING -> {
                val originalSpace = view.getOriginalSpace(
                    R.id.inset_original_top_space
                ) { view.paddingTop }

                view.setPadding(
                    view.paddingLeft,
                    nextInsetTop + originalSpace,
                    view.paddingRight,
                    view.paddingBottom,
                )

                if (view is ViewGroup) {
                    view.clipChildren = false
                    view.clipToPadding = false
                }
            }
            InsetType.MARGIN -> {
                val originalSpace = view.getOriginalSpace(
                    R.id.inset_original_top_space
                ) { (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 }

                val layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        originalSpace + nextInsetTop,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                    )
                    // The top margin is changed in place, so a layout must be requested for it to
                    // apply; the bottom path gets the same effect by reassigning layoutParams.
                    view.requestLayout()
                }
            }
        }
    }

    fun View.applyWindowInset(
        topInsetType: InsetType = InsetType.PADDING,
        topCondition: () -> Boolean = { true },
        bottomInsetType: InsetType = InsetType.PADDING,
        bottomCondition: () -> Boolean = { true },
        consumed: Boolean = true,
        onApplied: (() -> Unit)? = null,
    ) {
        // Insets are read again on each dispatch. The top side is set before the bottom side, and
        // onApplied runs only after both are done.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, windowInsets: WindowInsetsCompat ->
            val insets: Insets = windowInsets.getInsets()

            setInsetTop(
                view = v,
                insets = insets,
                insetTopType = topInsetType,
                setInsetTopCondition = topCondition
            )

            setInsetBottom(
                view = v,
                insets = insets,
                insetBottomType = bottomInsetType,
                setInsetBottomCondition = bottomCondition
            )
            onApplied?.invoke()
            // consumed decides whether the listener returns CONSUMED or hands back the insets
            // exactly as it received them.
            if (consumed) WindowInsetsCompat.CONSUMED else windowInsets
        }
    }

    /**
     * Bottom-only version. The local named navigationBarInsets holds the combined set from
     * getInsets(), including the cutout and keyboard, not just the navigation bar.
     */
    fun View.applyWindowInsetBottom(
        insetType: InsetType = InsetType.PADDING,
        consumed: Boolean = true,
        condition: () -> Boolean = { true },
        onApplied: (() -> Unit)? = null,
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, windowInsets: WindowInsetsCompat ->
            val navigationBarInsets: Insets = windowInsets.getInsets()
            setInsetBottom(v, navigationBarInsets, insetType, condition)
            onApplied?.invoke()
            if (consumed) WindowInsetsCompat.CONSUMED else windowInsets
        }
    }

    /**
     * Top-only counterpart; it stores and adjusts only the top baseline.
     */
    fun View.applyWindowInsetTop(
        insetType: InsetType = InsetType.PADDING,
        consumed: Boolean = true,
        condition: () -> Boolean = { true },
        onApplied: (() -> Unit)? = null,
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, windowInsets: WindowInsetsCompat ->
            val navigationBarInsets: Insets = windowInsets.getInsets()
            setInsetTop(v, navigationBarInsets, insetType, condition)
            onApplied?.invoke()
            if (consumed) WindowInsetsCompat.CONSUMED else windowInsets
        }
    }

    /**
     * ORs the type masks together, so one Insets covers system bars, cutout and keyboard, and an
     * open keyboard raises the bottom value.
     */
    fun WindowInsetsCompat.getInsets(): Insets {
        return getInsets(
            WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.displayCutout()
                    or WindowInsetsCompat.Type.ime()
        )
    }

    /**
     * PADDING changes the view's own padding; MARGIN changes its MarginLayoutParams and leaves
     * padding alone.
     */
    enum class InsetType {
        PADDING,
        MARGIN
    }
}
