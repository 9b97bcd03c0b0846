/*
 * Text view that always draws its whole text struck through, by adding the strike-through flag to
 * its paint when it is created.
 */
package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView with strike-through applied to the entire text.
 */
class StrikeoutTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        // OR-ing keeps any paint flags that are already set.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
