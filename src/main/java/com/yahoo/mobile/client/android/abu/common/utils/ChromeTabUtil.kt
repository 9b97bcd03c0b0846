package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.share.logging.Log

/**
 * Opens [uri] in a Custom Tab. When no browser takes the tab and [failbackLaunch] is true, the
 * link goes to any app that views it instead.
 *
 * @param triggerUrlExp true passes the link through the browser's url transformer first.
 * @param decorateIntent called with the tab's intent and the uri just before launch.
 * @return true when something opened the link.
 */
@JvmOverloads
fun Context.openUriWithChromeTab(
    uri: String,
    failbackLaunch: Boolean = true,
    triggerUrlExp: Boolean = true,
    decorateIntent: ((chromeTabIntent: Intent, uri: Uri) -> Unit)? = null
): Boolean {
    val url = if (triggerUrlExp) {
        AbuWebBrowserConfiguration.urlTransformer?.transform(uri) ?: uri
    } else {
        uri
    }
    val parsedUri = Uri.parse(url)
    val customTabsIntent = CustomTabsIntent.Builder()
        .setShowTitle(true)
        .build()
    // A context that is not an activity needs a new task to start one.
    if (this !is Activity) {
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    decorateIntent?.invoke(customTabsIntent.intent, parsedUri)
    try {
        customTabsIntent.launchUrl(this, parsedUri)
        return true
    } catch (e: ActivityNotFoundException) {
        Log.w("ChromeTabUtil", "no custom tab for $url", e)
    }
    if (failbackLaunch) {
        val intent = Intent(Intent.ACTION_VIEW, parsedUri)
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            Log.w("ChromeTabUtil", "no app views $url", e)
        }
    }
    return false
}

/**
 * The same as [Context.openUriWithChromeTab], for callers that hold the context as an argument.
 */
fun openUriWithChromeTab(
    context: Context,
    uri: String,
    failbackLaunch: Boolean,
    decorateIntent: (chromeTabIntent: Intent, uri: Uri) -> Unit
): Boolean = context.openUriWithChromeTab(uri, failbackLaunch, decorateIntent = decorateIntent)
