package com.yahoo.mobile.client.android.livechat.ui.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent

private const val CHROME_STABLE_PACKAGE = "com.android.chrome"
private const val CHROME_BETA_PACKAGE = "com.chrome.beta"
private const val CHROME_DEV_PACKAGE = "com.chrome.dev"
private const val CHROME_LOCAL_PACKAGE = "com.google.android.apps.chrome"
private const val ACTION_CUSTOM_TABS_CONNECTION =
    "android.support.customtabs.action.CustomTabsService"

/**
 * Cached across calls for the whole process; only cleared when a Custom Tabs launch throws, so an
 * install or uninstall of a browser is not seen until then.
 */
private var sPackageNameToUse: String? = null

/**
 * Open the given uri with ChromeTab if available.
 * If not or occur any exception, fall back to launch by common individual way when allowed
 *
 * @param url
 * @param failbackLaunch: if ChromeTab is not available
 * true: use common individual way to launch web page
 * false: nothing happen
 *
 * @return true: ChromeTab or common individual browser can open the uri.
 * false: nothing can open the uri
 */
@JvmOverloads
fun Context.openUriWithChromeTab(
    url: String,
    failbackLaunch: Boolean = true
): Boolean {
    val uri = Uri.parse(url)
    val builder = CustomTabsIntent.Builder()
        .setShowTitle(true)
        .enableUrlBarHiding()

    val customTabsIntent = builder.build()
    customTabsIntent.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Starting an activity from a non-Activity context needs a new task, or startActivity throws.
    if (this !is Activity) {
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    customTabsIntent.intent.putExtra(
        Intent.EXTRA_REFERRER,
        Uri.parse("android-app://" + packageName)
    )

    // Resolved after the referrer is built, so the referrer above uses the app's own package name
    // and not this local.
    val packageName = getPackageNameToUse(this)
    if (packageName != null) {
        try {
            customTabsIntent.intent.setPackage(packageName)
            // On failure the cache is cleared so the next call re-queries the package manager
            // instead of retrying the same package.
            customTabsIntent.launchUrl(this, uri)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            //If failed to launch by ChromeTab, clear cached packageName
            clearPackageName()
        }
    }

    /* ChromeTab is not available and explicitly allow fall back to launch in common browser */
    if (failbackLaunch) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The plain browser activity is kept out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        if (this !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    return false
}

private fun clearPackageName() {
    sPackageNameToUse = null
}

/**
 * Finds a package that supports Custom Tabs and caches it.
 */
private fun getPackageNameToUse(context: Context?): String? {
    if (sPackageNameToUse != null) {
        return sPackageNameToUse
    }

    // Throws on a null context; the only shown caller passes a non-null receiver.
    val pm = context!!.packageManager
    // Get default VIEW intent handler.
    val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
    val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)
    var defaultViewHandlerPackageName: String? = null
    if (defaultViewHandlerInfo != null) {
        defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
    }

    // Get all apps that can handle VIEW intents.
    val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
    val packagesSupportingCustomTabs = ArrayList<String>()
    for (info in resolvedActivityList) {
        val serviceIntent = Intent()
        serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
        serviceIntent.setPackage(info.activityInfo.packageName)
        // A package counts only if it both handles VIEW and exposes the Custom Tabs service.
        if (pm.resolveService(serviceIntent, 0) != null) {
            packagesSupportingCustomTabs.add(info.activityInfo.packageName)
        }
    }

    // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
    // and service calls.
    if (packagesSupportingCustomTabs.isEmpty()) {
        sPackageNameToUse = null
    } else {
        // With one candidate it is used directly; with several, the user's default browser wins
        // only when it supports Custom Tabs and no app registers a specialized handler for the
        // link.
        if (packagesSupportingCustomTabs.size == 1) {
            sPackageNameToUse = packagesSupportingCustomTabs[0]
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
            && !hasSpecializedHandlerIntents(context, activityIntent)
            && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
        ) {
            sPackageNameToUse = defaultViewHandlerPackageName
        }

        if (sPackageNameToUse == null) {
            when {
                //try to use stable version first.
                packagesSupportingCustomTabs.contains(CHROME_STABLE_PACKAGE) -> sPackageNameToUse =
                    CHROME_STABLE_PACKAGE
                //then try beta version
                packagesSupportingCustomTabs.contains(CHROME_BETA_PACKAGE) ->
                    sPackageNameToUse = CHROME_BETA_PACKAGE
                //then try dev version
                packagesSupportingCustomTabs.contains(CHROME_DEV_PACKAGE) ->
                    sPackageNameToUse = CHROME_DEV_PACKAGE
                //finally try local chrome version
                packagesSupportingCustomTabs.contains(CHROME_LOCAL_PACKAGE) ->
                    sPackageNameToUse = CHROME_LOCAL_PACKAGE
            }
        }
        // Last resort: the first candidate in query order, so the choice with no Chrome variant
        // depends on the package manager's ordering.
        if (sPackageNameToUse == null) {
            sPackageNameToUse = packagesSupportingCustomTabs[0]
        }
    }
    return sPackageNameToUse
}

/**
 * Used to check whether there is a specialized handler for a given intent.
 *
 * @param intent The intent to check with.
 * @return Whether there is a specialized handler for the given intent.
 */
private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
    try {
        val pm = context.packageManager
        val handlers = pm.queryIntentActivities(
            intent,
            PackageManager.GET_RESOLVED_FILTER
        )
        if (handlers.size == 0) {
            return false
        }
        for (resolveInfo in handlers) {
            val filter = resolveInfo.filter ?: continue
            // Filters missing either part are treated as generic and skipped.
            if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
            if (resolveInfo.activityInfo == null) continue
            return true
        }
    } catch (e: RuntimeException) {
        e.printStackTrace()
    }
    return false
}
