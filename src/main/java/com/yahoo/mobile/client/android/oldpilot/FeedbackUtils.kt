/*
 * Builds a feedback email and hands it to the user's mail app through a chooser. The subject holds
 * the app version and OS release. The body is the footer text followed by a divider and a device
 * report. That report combines build fields, the account GUID, the Embrace device ID when Embrace
 * has started, and the Lumos bucket assignments. When no app can handle the mailto intent, a short
 * toast replaces the chooser.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandTabManager

import io.embrace.android.embracesdk.Embrace

object FeedbackUtils {

    fun contactClientService(context: Context) {
        sendUserFeedbackViaEmail(context = context)
    }

    private fun getFeedbackTitle(context: Context): String {
        // The version details sit inside full-width parentheses after the subject.
        return context.getString(R.string.settings_feedback_subject) + "（" +
            Version.versionName + "/ Android " + Build.VERSION.RELEASE + "）"
    }

    private fun getFeedbackBody(context: Context): String {
        val textBody = context.getString(R.string.settings_feedback_footer)
        val deviceInfo = getDeviceInfo(context)
        // Blank lines separate the footer from the divider and the device report below it.
        return "$textBody\n\n\n\n\n----------\n $deviceInfo"
    }

    private fun getLumosBucketInfo(): String {
        val lumosBucketMap = NewslandTabManager.lumosBucketMap
        // A null map is treated as empty, which produces "none".
        val bucketList = lumosBucketMap?.toList() ?: emptyList()

        val info = "Lumos Bucket： " + if (bucketList.isNotEmpty()) {
            // Map keys are ignored. Two buckets give two "Widget ID: …, Type: …, API: …" entries
            // joined by "; ".
            bucketList.joinToString(separator = "; ") { (_, bucket) ->
                "Widget ID: ${bucket.widgetId}, Type: ${bucket.type}, API: ${bucket.api}"
            }
        } else {
            "none"
        }

        return info
    }

    fun getDeviceInfo(context: Context): String {
        // Falls back to "EID: NA" whenever Embrace has not been started.
        val eid = if (Embrace.getInstance().isStarted) {
            "EID: " + Embrace.getInstance().deviceId
        } else {
            "EID: NA"
        }

        // When there is no account, the GUID renders as the text "null" instead of failing.
        return " ${context.getString(R.string.settings_feedback_app)}\n" +
            "- OS Version: ${Build.VERSION.RELEASE}.${Build.VERSION.INCREMENTAL}\n" +
            "- OS API Level: ${Build.VERSION.SDK_INT}\n" +
            "- Device: ${Build.DEVICE}\n" +
            "- Model (and Product): ${Build.MODEL} (${Build.PRODUCT})\n" +
            "- App Version: ${Version.versionName}\n" +
            "- App Version Code: ${Version.versionCode}\n" +
            "- GUID: ${AccountHelper.getInstance().account?.getGuid()}\n- " +
            "$eid\n- ${getLumosBucketInfo()}"
    }

    fun sendUserFeedbackViaEmail(context: Context) {
        val sendIntent = Intent(Intent.ACTION_SENDTO)
        // The bare mailto URI limits `ACTION_SENDTO` to email handlers. The recipient, subject and
        // body travel as extras.
        sendIntent.data = Uri.parse("mailto:")
        val recipient: String = context.getString(R.string.settings_feedback_email)
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackTitle(context))
        sendIntent.putExtra(Intent.EXTRA_TEXT, getFeedbackBody(context))

        try {
            context.startActivity(
                Intent.createChooser(
                    sendIntent,
                    context.getString(R.string.settings_feedback_sending)
                )
            )
        } catch (e: ActivityNotFoundException) {
            // Thrown by `startActivity` when nothing can handle the intent; the user sees an error
            // toast instead.
            context.toast(R.string.settings_feedback_error_nomail, Toast.LENGTH_SHORT)
        }
    }
}
