/*
 * Home-screen widget provider that turns widget taps into broadcasts back to itself and handles
 * them by action name. getClickPendingIntent puts the click area's name in the intent action, and
 * onReceive dispatches on that action. COPY puts the signed-in account's stored barcode number on
 * the clipboard. SETTING opens the deep-link activity at the everyday tab's barcode page in a
 * fresh task. The base provider's onReceive runs first for every broadcast.
 */
package com.yahoo.mobile.client.android.oldpilot.invoice

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.insertSessionAttr
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.invoice.widget.InvoiceCarrierAppWidgetProvider
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity

class InvoiceAppWidget: InvoiceCarrierAppWidgetProvider() {
    companion object {
        const val CONTENT_TYPE_INVOICE_WIDGET_CLICK = "invoice_barcode_click"
    }
    override fun getClickPendingIntent(context: Context,
                                       clickArea: ClickArea, appWidgetId: Int): PendingIntent {
        val piIntent = Intent(context, InvoiceAppWidget::class.java)
        // The click area's enum name becomes the action, so onReceive reacts only to areas named
        // COPY or SETTING and ignores broadcasts from any other area.
        piIntent.action = clickArea.name
        piIntent.putExtra("EXTRA_WIDGET_ID", appWidgetId)
        // Request code 0 is shared by every click area, but the pending intents stay distinct
        // because their actions differ. FLAG_UPDATE_CURRENT refreshes the widget id extra when a
        // matching one already exists.
        return PendingIntent.getBroadcast(context,
                0, piIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Places the given text on the system clipboard as plain text labelled "carrier number",
     * replacing the current primary clip.
     */
    private fun copyOnClipboard(context: Context, wifiPassword: String){
        //Save carrier number on clipboard. For clicking copy button.

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("carrier number", wifiPassword)
        clipboard.setPrimaryClip(clip)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // The null checks come after super.onReceive, so the base provider still sees every
        // broadcast, including ones with null arguments.
        if (intent == null || context == null) return
        when(intent.action) {
            "COPY" -> {
                val guid = AccountHelper.getInstance().account?.getGuid()

                // With no signed-in account or an empty guid, the preferences lookup is skipped
                // and an empty string is copied. A null barcode from the preferences is also
                // turned into an empty string at the copy call.
                val barcodeNumber = if ( !guid.isNullOrEmpty())
                    EverydayPreferences.getBarcodeNumber(guid)
                                        else ""

                copyOnClipboard(context, barcodeNumber ?: "")
            }
            "SETTING" -> {
                val openAppIntent = Intent(
                        context,
                        DeepLinkActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(
                            CommonModule.app.customScheme + "://everydayTab/barcode")
                    putExtra("widget_click", true)
                    putExtra("pl1", "invoice_barcode")
                    putExtra(Yi13nParam.P_CT, CONTENT_TYPE_INVOICE_WIDGET_CLICK)

                    // Called inside apply, so this extension acts on the intent being built.
                    insertSessionAttr(
                            SessionTrigger.Type.WIDGET, "widget_invoice")
                    // NEW_TASK is needed because a broadcast receiver's context has no activity
                    // task. Combined with it, CLEAR_TASK clears any existing task for the activity
                    // before it starts.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(openAppIntent)
            }
        }
    }
}
