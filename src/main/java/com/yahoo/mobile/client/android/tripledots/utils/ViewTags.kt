/*
 * Stores per-view state in the view's tag slots, keyed by resource ids; the spring-end listener
 * reads as null when it is unset or holds another type.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import com.yahoo.mobile.client.android.tripledots.R

class ViewTags(private val view: View) {

    var springEndListener: DynamicAnimation.OnAnimationEndListener?
        get() = view.getTag(R.id.tds_spring_end_listener) as? DynamicAnimation.OnAnimationEndListener
        set(value) = view.setTag(R.id.tds_spring_end_listener, value)
}
