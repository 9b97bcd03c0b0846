/*
 * Starts screens from whatever activity AbuActivityLifeCycleCallbasks reports as current: URLs
 * open in AbuBrowserActivity, videos in VodStreamActivity, and other apps through the package
 * manager with a store-page fallback. With no current activity, nothing is launched.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.app.Activity
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.home.ILaunchHelper

/**
 * Launches internal or external app/web
 */
object LaunchHelper : ILaunchHelper {
    private fun getActivity(): Activity? = AbuActivityLifeCycleCallbasks.getCurrentActivity()

    override fun launchUrl(url: String) {
        getActivity()?.let { activity ->
            AbuBrowserActivity.launch(
                    context = activity,
                    url = url,
                    yahooIconResId = R.drawable.ic_yahoo_logo_white
            )
        }
    }

    override fun launchVideoPage(uuid: String) {
        getActivity()?.let { activity ->
            VodStreamActivity.getIntentForVideoId(
                            context = activity,
                            videoId = uuid,
                            requestId = null,
                            fromNotification = false)
                    .run { activity.startActivity(this) }
        }
    }

    override fun launchExternalApp(packageName: String) {
        val isAppLaunched = launchApp(packageName)

        // Any failure ends here: no current activity, no launch intent for the package, or
        // startActivity throwing. The store page then opens through launchUrl, which also needs a
        // current activity.
        if (!isAppLaunched) {
            // Go to market
            launchUrl("http://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /**
     * Try to launch app of [packageName]
     *
     * @return true if app is launched successfully
     */
    private fun launchApp(packageName: String): Boolean {
        return getActivity()?.let { activity ->
            activity.packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
                return try {
                    activity.startActivity(launchIntent)
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }.let {
            // This is reached only when there is no activity or no launch intent.
            false
        }
    }
}
