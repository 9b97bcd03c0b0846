package com.yahoo.mobile.client.android.monocle.util

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import com.yahoo.mobile.client.android.monocle.R

/**
 * Holder class for [View.getTag].
 *
 * Requirements:
 * 1) The [View.getTag] should only be used in the main thread.
 * 2) Do not store any value in a callback or callback container. (potential memory leak)
 */
class ViewTags(private val view: View) {
    /**
     * The tag is keyed by a resource id so it does not clash with the view's plain tag; a value of
     * another type reads as null.
     */
    var springEndListener: DynamicAnimation.OnAnimationEndListener?
        get() = view.getTag(R.id.ymnc_spring_end_listener) as? DynamicAnimation.OnAnimationEndListener
        set(value) {
            view.setTag(R.id.ymnc_spring_end_listener, value)
        }
}
