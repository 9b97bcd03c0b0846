/*
 * Gives how far a bar slides when hidden, by its type; any other type slides zero.
 */
@file:JvmName("BrowserBehaviorUtilsKt")

package com.yahoo.mobile.client.android.abu.common.behavior

import android.view.View
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils

fun View.getSlideOffset(viewTypeFactor: Int): Int {
    val size = ContextUtils.getActionBarSize(context)
    return when (viewTypeFactor) {
        BrowserBehaviorUtils.APP_BAR -> {
            // The app bar slides at most one action-bar height: a height of 200 with a size of 168
            // gives 168.
            if (height > size) size else height
        }

        BrowserBehaviorUtils.BOTTOM_NAVI -> {
            height
        }

        else -> 0
    }
}
