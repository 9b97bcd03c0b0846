/*
 * Static helpers for the invoice feature. One opens the terms page in AbuSimpleWebViewActivity
 * under a localized title. The other sends ACTION_APPWIDGET_UPDATE to a given widget provider
 * class for every instance of it that AppWidgetManager reports, which is how InvoicePreference
 * refreshes the widget on login and logout.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity

class InvoiceUtil {

    companion object {

        private const val TOS_PAGE_URL = "https://portal.example/invoice-atos"

        fun launchTosViewingWebPage(context: Context) {
            val title = context.getString(R.string.everyday_invoice_tos_page_title)
            AbuSimpleWebViewActivity.launch(context, title, TOS_PAGE_URL)
        }

        /**
         * Using [widgetClass] to specify what kind of widget you want to notify.
         * @param widgetClass Must be subclass of Class<BroadcastReceiver>.
         */
        fun notifyInvoiceWidgetUpdate(context: Context, widgetClass: Class<*>) {
            val applicationContext = context.applicationContext
            val widgetManager = AppWidgetManager.getInstance(applicationContext)
            // The ids cover every placed instance of this provider; when none are placed the array
            // is empty.
            val ids = widgetManager.getAppWidgetIds(ComponentName(applicationContext, widgetClass))
            // Targeting the class explicitly and setting the package confines delivery to this
            // app's provider, whose onUpdate then receives these ids.
            val intent = Intent(context, widgetClass).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                setPackage(context.packageName)
            }
            context.sendBroadcast(intent)
        }
    }
}
