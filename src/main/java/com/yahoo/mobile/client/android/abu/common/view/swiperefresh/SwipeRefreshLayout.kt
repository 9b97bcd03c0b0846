package com.yahoo.mobile.client.android.abu.common.view.swiperefresh

import android.content.Context
import android.util.AttributeSet

/**
 * The app's pull-to-refresh container; it is the androidx SwipeRefreshLayout, under the name the
 * app's views extend.
 */
open class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : androidx.swiperefreshlayout.widget.SwipeRefreshLayout(context, attrs)
