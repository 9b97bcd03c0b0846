package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet

/**
 * The compound-drawable text view under its abu.common name; members are those of
 * [com.yahoo.mobile.client.android.abu.core.view.DrawableTextView].
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : com.yahoo.mobile.client.android.abu.core.view.DrawableTextView(context, attrs, defStyleAttr)
