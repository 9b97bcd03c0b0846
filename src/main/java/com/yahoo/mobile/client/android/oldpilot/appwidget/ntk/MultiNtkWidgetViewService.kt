/*
 * Gives the widget host a MultiNtkWidgetViewFactory for each request, built from the application
 * context and the intent whose bundle holds the items.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.content.Intent
import android.widget.RemoteViewsService

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class MultiNtkWidgetViewService: RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return MultiNtkWidgetViewFactory(this.applicationContext, intent)
    }
}
