/*
 * A FrameLayout that adds adjustTopAndBottomOffset to each vertical shift it is asked for: with an
 * adjustment of 4, a request of 10 moves it 14.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdjustOffsetFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    var adjustTopAndBottomOffset = 0

    override fun offsetTopAndBottom(offset: Int) {
        super.offsetTopAndBottom(offset + adjustTopAndBottomOffset)
    }
}
