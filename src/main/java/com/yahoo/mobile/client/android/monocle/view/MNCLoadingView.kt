/*
 * Covers its area with a loading overlay. It inflates the loading layout chosen by the theme into
 * a stub and paints a mask color behind it. It is clickable and focusable so touches stop here
 * instead of reaching the views beneath.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

class MNCLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ymnc_loading_view, this)
        val loadingViewStud: ViewStub = findViewById(R.id.ymnc_loading_view_stub)
        // The stub needs its layoutResource before inflate() is called; the value comes from the
        // theme attribute ymncLoadingLayoutRes.
        val loadingRes = context.getStyledAttrs().getResourceId(R.attr.ymncLoadingLayoutRes)
        loadingViewStud.layoutResource = loadingRes
        loadingViewStud.inflate()

        setBackgroundColor(color(R.color.ymnc_loading_white_mask))

        isClickable = true
        isFocusable = true
    }
}
