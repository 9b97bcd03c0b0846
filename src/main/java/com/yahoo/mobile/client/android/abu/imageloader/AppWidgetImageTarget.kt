package com.yahoo.mobile.client.android.abu.imageloader

import android.widget.RemoteViews
import androidx.annotation.IdRes

/**
 * Target for loading an image into a view of an AppWidget's [RemoteViews]:
 * the target view id, the [RemoteViews] instance and the AppWidget id.
 */
data class AppWidgetImageTarget(
    @IdRes val viewId: Int,
    val remoteViews: RemoteViews,
    val appWidgetId: Int
)
