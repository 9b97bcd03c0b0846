package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet

/**
 * The ring progress view under its abu.common name; drawing and members are those of
 * [com.yahoo.mobile.client.android.abu.core.view.CircularProgressView].
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.yahoo.mobile.client.android.abu.core.view.CircularProgressView(context, attrs, defStyleAttr)
