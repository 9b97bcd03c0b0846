/*
 * Background job that asks the earthquake widget provider to refresh by sending it the refresh
 * broadcast.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.earthquake

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters

class EarthquakeWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    /**
     * Returns success right after sending, without waiting for the widgets to redraw.
     */
    override fun doWork(): Result {
        Intent(applicationContext, EarthquakeWidgetProvider::class.java).apply {
            action = EarthquakeWidgetProvider.ACTION_REFRESH
            setPackage(applicationContext.packageName)
        }.also {
            applicationContext.sendBroadcast(it)
        }

        return Result.success()
    }
}
