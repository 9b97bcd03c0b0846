/*
 * Runs as a WorkManager job that turns its input into an auto-update broadcast for one widget
 * receiver. doWork reads the receiver's qualified class name from the input data and maps it to a
 * class. It then sends an explicit broadcast to that class, limited to this app's package.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk

import android.content.Context
import android.content.Intent

import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class NtkWidgetUpdateWorker(
    private val ctx: Context,
    val params: WorkerParameters
) : Worker(ctx, params) {

    /**
     * Only the qualified names of the two known receivers match; any other string, or null, gives
     * null, and doWork then reports failure.
     */
    private fun getClassForReceiver(name: String?): Class<out NtkAppWidget>? {
        return when (name) {
            SingleNtkAppWidget::class.qualifiedName -> SingleNtkAppWidget::class.java
            MultiNtkAppWidget::class.qualifiedName -> MultiNtkAppWidget::class.java
            else -> null
        }
    }

    override fun doWork(): Result {
        Log.d("NtkAppWidget", "NtkWidgetUpdateWorker doWork() " + params.inputData.getString("key_auto_update_receiver_name"))
        val receiverClass = getClassForReceiver(params.inputData.getString("key_auto_update_receiver_name"))
        if (receiverClass == null) {
            return Result.failure()
        }
        val intent = Intent(ctx, receiverClass).apply {
            action = "com.yahoo.mobile.client.android.superhk.ntk_app_widget_AUTO_UPDATE"
            setPackage(ctx.packageName)
        }
        ctx.sendBroadcast(intent)
        return Result.success()
    }
}
