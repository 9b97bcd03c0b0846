package com.yahoo.canvass.common.compat

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.yahoo.canvass.R

object EdgeToEdgeUtils {

    /**
     * Whether an inset is applied to a [View] as padding or as margin.
     */
    enum class InsetType {
        PADDING,
        MARGIN
    }

    /**
     * Inset the [View] bottom by either insetting the padding or margin according to
     * the [InsetType].
     */
    internal fun View.setInsetBottom(
        insets: Insets,
        insetType: InsetType,
        condition: () -> Boolean = { true }
    ) {
        // When the condition is false the inset is 0, so the side falls back to its stored
        // original value rather than keeping the last applied inset.
        val bottom = if (condition.invoke()) insets.bottom else 0
        when (insetType) {
            InsetType.PADDING -> {
                // Write out the original bottom padding the first time applying window insets
                val originalPaddingBottom = getOrPutTagInt(R.id.inset_original_bottom_space) {
                    paddingBottom
                }
                // Adding to the stored original, not the current padding, keeps repeated
                // dispatches from stacking. For example, an original of 16 with an inset of 48
                // gives 64 on every pass, never 112.
                setPadding(paddingLeft, paddingTop, paddingRight, originalPaddingBottom + bottom)
                if (this is ViewGroup) {
                    // With clipping off, content can still draw into the padded area behind the
                    // system bars instead of being cut off at the padding edge.
                    clipChildren = false
                    clipToPadding = false
                }
            }
            InsetType.MARGIN -> {
                // Write out the original bottom margin the first time applying window insets
                val originalMarginBottom = getOrPutTagInt(R.id.inset_original_bottom_space) {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                }
                // Views whose layout params carry no margins are left unchanged. The stored
                // original is then 0 and nothing else happens.
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, originalMarginBottom + bottom)
                    // Reassigning layoutParams makes the new margin take effect. The top variant
                    // calls requestLayout() for the same purpose.
                    layoutParams = params
                }
            }
        }
    }

    /**
     * Inset the [View] top by either insetting the padding or margin according to
     * the [InsetType].
     */
    internal fun View.setInsetTop(
        insets: Insets,
        insetType: InsetType,
        condition: () -> Boolean = { true }
    ) {
        val top = if (condition.invoke()) insets.top else 0
        when (insetType) {
            InsetType.PADDING -> {
                // Write out the original top padding the first time applying window insets
                val originalPaddingTop = getOrPutTagInt(R.id.inset_original_top_space) {
                    paddingTop
                }
                setPadding(paddingLeft, originalPaddingTop + top, paddingRight, paddingBottom)
                if (this is ViewGroup) {
                    clipChildren = false
                    clipToPadding = false
                }
            }
            InsetType.MARGIN -> {
                // Write out the original top margin the first time applying window insets
                val originalMarginTop = getOrPutTagInt(R.id.inset_original_top_space) {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                }
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    params.setMargins(params.leftMargin, originalMarginTop + top, params.rightMargin, params.bottomMargin)
                    // The params object was changed in place, so a layout pass is needed before
                    // the new margin shows.
                    requestLayout()
                }
            }
        }
    }

    /**
     * Applies the system bar, display cutout and IME insets to the top and bottom of the [View]
     * whenever window insets are dispatched. Each side only gets its inset while
     * [topCondition] or [bottomCondition] returns true.
     *
     * Allow control over the inset type via [topInsetType] and [bottomInsetType] properties of type
     * [InsetType]. Padding and Margins supported by this extension.
     *
     * Allow control over whether the insets are consumed via [consumed].
     * Defaults to true.
     *
     * [onApplied] is invoked after the insets have been applied.
     *
     * @see setInsetTop
     * @see setInsetBottom
     * @see getOrPutTagInt
     */
    fun View.applyWindowInset(
        topInsetType: InsetType = InsetType.PADDING,
        topCondition: () -> Boolean = { true },
        bottomInsetType: InsetType = InsetType.PADDING,
        bottomCondition: () -> Boolean = { true },
        consumed: Boolean = true,
        onApplied: (() -> Unit)? = null
    ) {
        // This replaces any inset listener already set on the view, so combining this with
        // applyWindowInsetTop or applyWindowInsetBottom leaves only the last one active.
        ViewCompat.setOnApplyWindowInsetsListener(
            this,
            DualInsetListener(
                topInsetType, topCondition, bottomInsetType, bottomCondition, onApplied, consumed
            )
        )
    }

    /**
     * Applies the bottom of the system bar, display cutout and IME insets to the [View]
     * whenever window insets are dispatched, while [condition] returns true.
     *
     * Allow control over the inset type via [insetType] property of type
     * [InsetType]. Padding and Margins supported by this extension.
     *
     * Allow control over whether the insets are consumed via [consumed].
     * Defaults to true.
     *
     * [onApplied] is invoked after the insets have been applied.
     *
     * @see setInsetTop
     * @see setInsetBottom
     * @see getOrPutTagInt
     */
    fun View.applyWindowInsetBottom(
        insetType: InsetType = InsetType.PADDING,
        consumed: Boolean = true,
        condition: () -> Boolean = { true },
        onApplied: (() -> Unit)? = null
    ) {
        // This replaces any existing inset listener on the view, including one set by
        // applyWindowInset.
        ViewCompat.setOnApplyWindowInsetsListener(
            this, BottomInsetListener(insetType, condition, onApplied, consumed)
        )
    }

    /**
     * Applies the top of the system bar, display cutout and IME insets to the [View]
     * whenever window insets are dispatched, while [condition] returns true.
     *
     * Allow control over the inset type via [insetType] property of type
     * [InsetType]. Padding and Margins supported by this extension.
     *
     * Allow control over whether the insets are consumed via [consumed].
     * Defaults to true.
     *
     * [onApplied] is invoked after the insets have been applied.
     * @see setInsetTop
     * @see setInsetBottom
     * @see getOrPutTagInt
     */
    fun View.applyWindowInsetTop(
        insetType: InsetType = InsetType.PADDING,
        consumed: Boolean = true,
        condition: () -> Boolean = { true },
        onApplied: (() -> Unit)? = null
    ) {
        // This replaces any existing inset listener on the view, including one set by
        // applyWindowInset.
        ViewCompat.setOnApplyWindowInsetsListener(
            this, TopInsetListener(insetType, condition, onApplied, consumed)
        )
    }

    /**
     * Get or put a tag into the [View] with a unique ID.
     */
    internal fun View.getOrPutTagInt(@IdRes key: Int, compute: () -> Int): Int {
        val alreadyComputed = getTag(key)
        // A tag under this key that is not an Int is ignored and overwritten with a freshly
        // computed value.
        if (alreadyComputed != null && alreadyComputed is Int) {
            return alreadyComputed
        }
        val newTag = compute()
        setTag(key, newTag)
        return newTag
    }

    /**
     * Get [Insets] from [WindowInsetsCompat]
     */
    val WindowInsetsCompat.insets: Insets
        get() = getInsets(
            WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime()
        )
}
