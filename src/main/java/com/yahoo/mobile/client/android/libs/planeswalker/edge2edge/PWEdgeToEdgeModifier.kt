package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type

/**
 * View extension to get the PWEdgeToEdgeModifier, created and cached on first access.
 */
val View.edgeToEdgeModifier: PWEdgeToEdgeModifier
    get() {
        // The modifier is stored in a view tag, so each view gets one instance until the tag is
        // cleared.
        return (getTag(tagId) as? PWEdgeToEdgeModifier)
            ?: PWEdgeToEdgeModifierConfiguration.factory.create(this).also {
                // Only the first access creates and stores a modifier.
                setTag(tagId, it)
            }
    }

/**
 * Tag id used to store the modifier on the view.
 */
private val tagId: Int
    get() = R.id.edge2edge_data

/**
 * The call form of [edgeToEdgeModifier], e.g. view.getEdgeToEdgeModifier()
 */
@JvmName("edgeToEdgeModifierOf")
fun View.getEdgeToEdgeModifier(): PWEdgeToEdgeModifier = edgeToEdgeModifier

/**
 * Keeps one view clear of, or drawn under, the system bars when the window is edge-to-edge.
 * Each call adds a rule; all rules are applied to the view's first padding, margins and height
 * on every insets dispatch, so repeated dispatches do not add up.
 */
class PWEdgeToEdgeModifier(private val view: View) {

    private val rules = mutableListOf<(insetTop: Int, insetBottom: Int, imeBottom: Int) -> Unit>()
    private val paddingTop = view.paddingTop
    private val paddingBottom = view.paddingBottom
    private val marginTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    private val marginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    private val height = view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Adds the system bars' insets to the view's margins on the chosen sides.
     */
    fun fitsSystemBarsByMargin(top: Boolean = false, bottom: Boolean = false) = addRule { insetTop, insetBottom, _ ->
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (top) it.topMargin = marginTop + insetTop
            if (bottom) it.bottomMargin = marginBottom + insetBottom
            view.layoutParams = it
        }
    }

    /**
     * Adds the system bars' insets to the view's padding on the chosen sides.
     */
    fun fitsSystemBarsByPadding(top: Boolean = false, bottom: Boolean = false) = addRule { insetTop, insetBottom, _ ->
        view.setPadding(
            view.paddingLeft,
            if (top) paddingTop + insetTop else view.paddingTop,
            view.paddingRight,
            if (bottom) paddingBottom + insetBottom else view.paddingBottom
        )
    }

    /**
     * Draws the view under the status bar: its top padding, and a fixed height, grow by the inset.
     */
    fun extendToTopSystemBar() = addRule { insetTop, _, _ ->
        view.setPadding(view.paddingLeft, paddingTop + insetTop, view.paddingRight, view.paddingBottom)
        extendHeight(insetTop)
    }

    /**
     * Draws the view under the navigation bar: its bottom padding, and a fixed height, grow by the inset.
     */
    fun extendToBottomSystemBar() = addRule { _, insetBottom, _ ->
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, paddingBottom + insetBottom)
        extendHeight(insetBottom)
    }

    /**
     * Keeps the view's content above the keyboard, or above the navigation bar while no keyboard shows.
     */
    fun fitsImeByPadding() = addRule { _, insetBottom, imeBottom ->
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, paddingBottom + maxOf(insetBottom, imeBottom))
    }

    private fun extendHeight(inset: Int) {
        val params = view.layoutParams ?: return
        if (height > 0) {
            params.height = height + inset
            view.layoutParams = params
        }
    }

    private fun addRule(rule: (insetTop: Int, insetBottom: Int, imeBottom: Int) -> Unit): PWEdgeToEdgeModifier {
        rules += rule
        view.doOnApplyWindowInsets { _, windowInsets ->
            val bars = windowInsets.getInsets(Type.systemBars())
            val ime = windowInsets.getInsets(Type.ime())
            rules.forEach { it(bars.top, bars.bottom, ime.bottom) }
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
        return this
    }
}
