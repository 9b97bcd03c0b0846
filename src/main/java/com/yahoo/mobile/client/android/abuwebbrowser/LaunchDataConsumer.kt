/*
 * Maps each kind of launch data to a single start call: a stack of screens, the in-app browser or
 * a Chrome Custom Tab. Java callers reach it as a static method of LaunchDataKt, which takes the
 * receiver as its first argument.
 */
@file:JvmName("LaunchDataKt")

package com.yahoo.mobile.client.android.abuwebbrowser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Launches what the link resolved to.
 *
 * @return true when something was started for it; false for [InvalidData], [UnsupportedData],
 * null, or when no app can open it.
 */
fun LaunchData?.consume(context: Context): Boolean {
    return try {
        when (this) {
            is IntentData -> {
                // An empty array returns false here, before anything is started.
                if (intentArray.isEmpty()) return false
                // A non-activity context has no task to join, so the first screen gets NEW_TASK.
                // The flag is added to the caller's own Intent object.
                if (context !is Activity) {
                    intentArray.first().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivities(intentArray)
                true
            }
            is UrlData -> {
                AbuBrowserActivity.launch(context, url, bundle = bundle)
                true
            }
            is RedirectData -> {
                // Only toUrl is opened; fromUrl plays no part in launching.
                AbuBrowserActivity.launch(context, toUrl)
                true
            }
            is ChromeTabLinkData -> {
                val customTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
                // This needs the same NEW_TASK rule as the screen stack, applied to the Custom
                // Tab's intent.
                if (context !is Activity) {
                    customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                customTabsIntent.launchUrl(context, Uri.parse(url))
                true
            }
            is FirebaseDynamicLinkData -> {
                AbuBrowserActivity.launch(context, fallbackUrl)
                true
            }
            else -> false
        }
    } catch (e: ActivityNotFoundException) {
        // Only a missing handler is caught here; any other exception reaches the caller.
        e.printStackTrace()
        false
    }
}
