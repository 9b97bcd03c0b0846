package com.yahoo.mobile.client.android.oldpilot.appwidget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * This RemoteViewsService is used for the multi NTK widget's list view to initialize data and UI
 */
class MultiNtkWidgetViewService: RemoteViewsService() {

    /**
     * Each call builds a fresh factory around the launching intent, which carries the item bundle
     * read in onCreate.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return MultiNtkWidgetViewFactory(
            applicationContext,
            intent
        )
    }
}
