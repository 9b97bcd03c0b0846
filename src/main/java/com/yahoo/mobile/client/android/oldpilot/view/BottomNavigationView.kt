/*
 * Material bottom navigation view that can run a single callback right after its next draw pass.
 */
package com.yahoo.mobile.client.android.oldpilot.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class BottomNavigationView: com.google.android.material.bottomnavigation.BottomNavigationView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    var doOnNextDraw: (() -> Unit)? = null

    /**
     * The callback is invoked after the view has drawn itself and is then cleared, so each
     * callback assigned runs at most once.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        doOnNextDraw?.invoke()
        doOnNextDraw = null
    }
}
