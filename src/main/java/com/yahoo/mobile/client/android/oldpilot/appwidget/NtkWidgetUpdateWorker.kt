/*
 * Runs the periodic job that NtkAppWidget.onEnabled schedules. It reads the provider name from the
 * input data, maps it to one of the two widget classes, and sends that class an explicit
 * auto-update broadcast within this package. A missing or unrecognised name fails the run without
 * broadcasting.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

class NtkWidgetUpdateWorker(
    private val ctx: Context,
    val params: WorkerParameters
) : Worker(ctx, params) {

    private fun getClassForReceiver(name: String?): Class<out NtkAppWidget>? {
        return when (name) {
            // Matches only exact qualified names, which for these top-level classes equal the Java
            // class names that NtkAppWidget stores.
            SingleNtkAppWidget::class.qualifiedName -> SingleNtkAppWidget::class.java
            MultiNtkAppWidget::class.qualifiedName -> MultiNtkAppWidget::class.java
            else -> null
        }
    }

    override fun doWork(): Result {
        Log.d(NtkAppWidget.TAG, "NtkWidgetUpdateWorker doWork() ${params.inputData.getString(NtkAppWidget.KEY_AUTO_UPDATE_RECEIVER_NAME)}")
        val cls = getClassForReceiver(params.inputData.getString(NtkAppWidget.KEY_AUTO_UPDATE_RECEIVER_NAME))
            ?: return Result.failure()

        val intent = Intent(ctx, cls)
        intent.action = "com.yahoo.mobile.client.android.superhk.ntk_app_widget_AUTO_UPDATE"
        intent.`package` = ctx.packageName
        ctx.sendBroadcast(intent)
        return Result.success()
    }
}
