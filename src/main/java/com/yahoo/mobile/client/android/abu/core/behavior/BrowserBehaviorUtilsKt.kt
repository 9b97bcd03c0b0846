@file:JvmName("BrowserBehaviorUtilsKt")

package com.yahoo.mobile.client.android.abu.core.behavior

import android.view.View
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils

/**
 * Decide the [View] offset for the animation.
 *
 * @receiver [View] that will be animated.
 * @param viewTypeFactor which [View] is this. [BrowserBehaviorUtils.APP_BAR] or [BrowserBehaviorUtils.BOTTOM_NAVI].
 * @return the offset
 */
fun View.getSlideOffset(viewTypeFactor: Int): Int {
    // The app bar never slides further than one action bar height, so a taller bar stays partly on
    // screen.
    val actionbarSize = DisplayUtils.getActionBarSize(context)
    return when (viewTypeFactor) {
        BrowserBehaviorUtils.APP_BAR -> when {
            // A bar shorter than the action bar slides by its own height, e.g. 40px height gives
            // 40.
            height <= actionbarSize -> height
            else -> actionbarSize
        }
        // The bottom bar always slides its full height.
        BrowserBehaviorUtils.BOTTOM_NAVI -> height
        else -> 0
    }

}
