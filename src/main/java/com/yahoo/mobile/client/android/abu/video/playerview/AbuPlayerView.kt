/*
 * A unified player view that sets cachePolicy to 1 in every constructor. It can also forward
 * window focus changes to its fragment resume and pause hooks.
 */
package com.yahoo.mobile.client.android.abu.video.playerview

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView

class AbuPlayerView : UnifiedPlayerView {

    /**
     * False by default. Until a caller sets it, focus changes reach only the superclass.
     */
    var shouldHandleFocusChanged: Boolean = false

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Gaining focus calls fragmentResumed and losing focus calls fragmentPaused, after the
        // superclass has handled the change.
        if (shouldHandleFocusChanged) {
            if (hasWindowFocus) {
                fragmentResumed()
            } else {
                fragmentPaused()
            }
        }
    }

    /**
     * Short-hand constructor.
     */
    constructor(context: Context) : super(context) {
        cachePolicy = 1
    }

    /**
     * Short-hand constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        cachePolicy = 1
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        cachePolicy = 1
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        cachePolicy = 1
    }

}
