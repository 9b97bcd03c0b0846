/*
 * Base widget provider that draws an invoice carrier card. For each widget id, onUpdate builds
 * RemoteViews, attaches click PendingIntents supplied by the subclass, and reads the signed-in
 * account's carrier number from EverydayPreferences. It then shows either the barcode area or the
 * empty view. The barcode bitmap is encoded on the IO dispatcher in a coroutine and pushed in a
 * second updateAppWidget, so the widget first appears without it.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.invoice.BarcodeGenerator
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class InvoiceCarrierAppWidgetProvider : AppWidgetProvider() {

    companion object {
        private const val TAG = "InvoiceCarrierAppWidgetProvider"
    }

    /**
     * Passed to getClickPendingIntent so that a subclass can return a different intent for each
     * tappable area.
     */
    enum class ClickArea {
        SETTING, COPY
    }

    /** Callback models for each [InvoiceCarrierAppWidgetProvider] instance subclass. */
    abstract class InvoiceWidgetCallback {
        abstract fun notifyUpdate()
    }

    /**
     * Dimension resources give the size in pixels; the format is BarcodeGenerator's default, Code
     * 39.
     */
    internal fun getBarcodeImage(carrierNumber: String, res: Resources): Bitmap? {
        val imgHeight = res.getDimensionPixelSize(R.dimen.everyday_invoice_carrier_barcode_height)
        val imgWidth = res.getDimensionPixelSize(R.dimen.everyday_invoice_carrier_barcode_width)
        return BarcodeGenerator.encodeAsBitmap(carrierNumber, imgWidth, imgHeight)
    }

    private fun setCarrierArea(appWidgetManager : AppWidgetManager, context : Context, number : String, appWidgetId : Int, views : RemoteViews) {
        // The text is set at once, before the coroutine starts, so the first update in onUpdate
        // already shows the number.
        views.setTextViewText(R.id.card_number, number)
        // The coroutine is launched in GlobalScope, so it is not tied to this receiver. Its
        // exceptions go to defaultCoroutineExceptionHandler, and it resumes on Main to apply the
        // result.
        GlobalScope.launch(Dispatchers.Main + defaultCoroutineExceptionHandler()) {
            val barcodeBitmap = withContext(Dispatchers.IO) {
                getBarcodeImage(number, context.resources)
            }

            // A null bitmap, from a failed or unsupported encode, falls back to the empty-barcode
            // drawable.
            if (barcodeBitmap != null) {
                views.setImageViewBitmap(R.id.barcode_image, barcodeBitmap)
            } else {
                views.setImageViewResource(R.id.barcode_image, R.drawable.ic_invoice_barcode_empty)
            }

            // Callers pass only a non-empty number here, so this call shows the barcode area.
            setViewVisibility(views, number.isEmpty())
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * true hides the barcode, the number and the copy button and shows empty_view; false does the
     * reverse.
     */
    internal fun setViewVisibility(views : RemoteViews, isEmpty : Boolean) {
        views.setViewVisibility(R.id.barcode_area, if (isEmpty) View.GONE else View.VISIBLE)
        views.setViewVisibility(R.id.card_number, if (isEmpty) View.GONE else View.VISIBLE)
        views.setViewVisibility(R.id.card_number_copy, if (isEmpty) View.GONE else View.VISIBLE)
        views.setViewVisibility(R.id.empty_view, if (isEmpty) View.VISIBLE else View.GONE)
    }

    abstract fun getClickPendingIntent(context: Context, clickArea : ClickArea, appWidgetId: Int): PendingIntent

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Log.d(TAG, "onUpdate()")
        // A null context skips every widget id without updating anything.
        context?.let {
            for (appWidgetId in appWidgetIds) {

                // The barcode image and the setting button both open the SETTING intent; only the
                // copy button uses COPY.
                val remoteViews = RemoteViews(context.packageName, R.layout.layout_invoice_carrier_widget).apply {
                    // Add pending intent to widget UI
                    setOnClickPendingIntent(R.id.barcode_image,
                        getClickPendingIntent(context, ClickArea.SETTING, appWidgetId))

                    setOnClickPendingIntent(R.id.setting_button,
                        getClickPendingIntent(context, ClickArea.SETTING, appWidgetId))

                    setOnClickPendingIntent(R.id.card_number_copy,
                        getClickPendingIntent(context, ClickArea.COPY, appWidgetId))
                }

                // With no account or an empty GUID, carrierNumber is null and the empty view is
                // shown.
                val guid = AccountHelper.getInstance().account?.getGUID()
                val carrierNumber =
                    if (guid.isNullOrEmpty()) null
                    else EverydayPreferences.getBarcodeNumber(guid)

                if(!carrierNumber.isNullOrEmpty()) {
                    setCarrierArea(appWidgetManager, context, carrierNumber, appWidgetId, remoteViews)
                }

                setViewVisibility(remoteViews, carrierNumber.isNullOrEmpty())

                // This first push carries the text and visibility; the coroutine started in
                // setCarrierArea sends the barcode in a later update.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }
}
