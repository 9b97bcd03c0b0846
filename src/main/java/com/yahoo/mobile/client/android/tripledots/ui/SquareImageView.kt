/*
 * Measures itself as a square whose height always copies the width, whatever heightMeasureSpec
 * says.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the spec size under EXACTLY or AT_MOST; under UNSPECIFIED it falls back to the
        // suggested minimum width.
        val defaultSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        setMeasuredDimension(defaultSize, defaultSize)
    }
}
