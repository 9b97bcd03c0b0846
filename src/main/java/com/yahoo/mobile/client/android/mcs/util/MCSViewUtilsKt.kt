/*
 * Extension helpers for views. They style a SwipeRefreshLayout from theme attributes, change some
 * margins while keeping the rest, and scroll a RecyclerView. For long distances the scroll moves
 * smoothly a short way and then jumps to the target after a delay.
 */
@file:JvmName("MCSViewUtilsKt")

package com.yahoo.mobile.client.android.mcs.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.mcs.core.R
import java.lang.ref.WeakReference
import kotlin.math.absoluteValue

/**
 * Item distance above which a scroll becomes smooth-then-jump. It is also the length of the smooth
 * part.
 */
private const val SCROLL_ITEM_THRESHOLD = 10

/**
 * The enabled state also comes from the theme, so a theme can turn pull-to-refresh off.
 */
internal fun SwipeRefreshLayout.applyCustomAttributes(context: Context) {
    isEnabled =
        context.getStyledAttrs().getBoolean(R.attr.mcsSwipeRefreshEnabled)
    setColorSchemeColors(context.getStyledAttrs().getColor(R.attr.mcsSwipeRefreshColor))
    setProgressBackgroundColorSchemeColor(
        context.getStyledAttrs().getColor(R.attr.mcsSwipeRefreshBackgroundColorColor)
    )
}

/**
 * Null arguments keep the current margin. layoutParams must be MarginLayoutParams, or the cast
 * throws.
 */
internal fun View.setMargins(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(left ?: leftMargin, top ?: topMargin, right ?: rightMargin, bottom ?: bottomMargin)
        // Assigning layoutParams again makes the view request a layout, so the new margins take
        // effect.
        layoutParams = this
    }
}

/**
 * smoothScrollCompatible
 * 支援在大幅度滾動時，以【跳躍的方式】完成
 */
internal fun RecyclerView.smoothScrollToPositionCompat(@IntRange(from = 0) position: Int) {
    // The first visible item stands for the current position. Any other layout manager gives null,
    // which leads to a plain smooth scroll.
    val completePosition = when (this.layoutManager) {
        is LinearLayoutManager -> {
            (this.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        }

        is GridLayoutManager -> {
            (this.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition()
        }

        else -> null
    }

    // Example: first visible item 50 and target 5 give distance 45. That is over 10, so
    // jumpPosition is 40. The list scrolls smoothly to 40 and after 600 ms jumps to 5.
    if (completePosition != null && (completePosition - position).absoluteValue > SCROLL_ITEM_THRESHOLD) {
        // 先平滑捲動，延遲後再直接跳到目標位置
        val jumpPosition = if (completePosition > position) {
            completePosition - SCROLL_ITEM_THRESHOLD
        } else {
            completePosition + SCROLL_ITEM_THRESHOLD
        }

        smoothScrollToPosition(jumpPosition)

        // The delayed callback holds the view only weakly. If the view has been collected, the
        // jump is skipped.
        val weakThis = WeakReference(this)
        postDelayed(
            {
                weakThis.get()?.scrollToPosition(position)
            },
            600
        )
    } else {
        smoothScrollToPosition(position)
    }
}
