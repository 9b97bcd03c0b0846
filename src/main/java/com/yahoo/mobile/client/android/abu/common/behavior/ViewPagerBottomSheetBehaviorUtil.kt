/*
 * Helpers for pages inside a ViewPager2, for window insets and for colours read from attributes.
 * The shown page is found through the pager's inner RecyclerView. The insets helper records the
 * view's padding once, before any insets arrive, and passes it with every dispatch, so padding can
 * be set from the original values instead of piling up.
 */
@file:JvmName("ViewPagerBottomSheetBehaviorUtil")

package com.yahoo.mobile.client.android.abu.common.behavior

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.view.View
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.share.logging.Log

fun getCurrentView(viewPager: ViewPager2): View? {
    val idx = viewPager.currentItem
    // This is a ViewPager2, its first child should be a RecyclerView
    val rv = viewPager.getChildAt(0) as? RecyclerView
    if (rv == null) {
        Log.e(
            "ViewPagerBottomSheetBehaviorUtil",
            "Found no RecyclerView inside ViewPager2!"
        )
        return null
    }

    // This is null when the current position has no bound view holder yet, for example before the
    // first layout.
    val holder = rv.findViewHolderForAdapterPosition(idx)
    return holder?.itemView
}

fun doOnApplyWindowInsets(
    view: View,
    listener: (v: View, insets: WindowInsetsCompat, padding: RelativePadding) -> WindowInsetsCompat
) {
    // Create a snapshot of the view's padding state
    val paddingState = RelativePadding(
        ViewCompat.getPaddingStart(view),
        view.paddingTop,
        ViewCompat.getPaddingEnd(view),
        view.paddingBottom
    )

    // This replaces any insets listener already set on the view, and each dispatch gets the
    // padding recorded above.
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        listener(v, insets, paddingState.copy()) // Pass the snapshot to the callback
    }

    // request some insets
    if (view.isAttachedToWindow) {
        ViewCompat.requestApplyInsets(view)
    } else {
        // An unattached view gets no insets dispatch, so the request waits for the first attach.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so later re-attaches do not request insets again.
                view.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(view)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Do nothing
            }
        })
    }
}

fun getColorStateList(
    context: Context,
    attributes: TypedArray,
    @StyleableRes index: Int
): ColorStateList? {
    // The AppCompat lookup by resource id comes first. A missing value, a zero id or a null result
    // all fall through to the TypedArray's own lookup, which may return null.
    if (attributes.hasValue(index)) {
        val resourceId = attributes.getResourceId(index, 0)
        if (resourceId != 0) {
            val value = AppCompatResources.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }
    return attributes.getColorStateList(index)
}
