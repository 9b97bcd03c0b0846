/*
 * Frame layout that watches touches on their way to its children and, when the SMAdManager debug
 * overlay flag is on, reveals bad_ad_layout_button the moment a third finger lands.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager

internal class GestureInterceptingFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        if (SMAdManager.getInstance().enableDebugInfoOverlay &&
            event.actionMasked == MotionEvent.ACTION_POINTER_DOWN &&
            event.pointerCount == 3) {

            val buttonLayout = findViewById<Button>(R.id.bad_ad_layout_button)

            buttonLayout?.visibility = View.VISIBLE
        }
        // Returning super's result leaves the gesture to the children, so the reveal never
        // consumes a touch.
        return super.onInterceptTouchEvent(event)
    }
}
