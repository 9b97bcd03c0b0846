/*
 * Launches entity pages, video pages, external apps and URLs on behalf of the everyday module.
 * Every launch first resolves a context, preferring the current foreground activity and falling
 * back to the application. Entity and video pages start an activity built by the super app's
 * intent provider, and URLs go to its deep link handler. For external apps, the code tries the
 * package's launch intent first and, if that fails, hands a store details link to the same deep
 * link handler.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.content.Intent

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.everyday.ILaunchHelper

/**
 * Implementation of [ILaunchHelper] that uses super app intents and deep links to launch pages,
 * external apps or URLs.
 */
class EverydayModuleLaunchHelper : ILaunchHelper {
    private val applicationModule: SuperApp
        get() = CommonModule.app

    /**
     * This getter is evaluated on every access, so each launch uses whichever activity is in the
     * foreground at that moment. If the weak reference is empty, the application context is used
     * instead.
     */
    private val contextForLaunch: Context
        get() = CommonModule.currentForegroundActivityRef.get() ?: CommonModule.application

    /**
     * Returns false either when the package manager has no launch intent for the package, as with
     * an uninstalled app, or when starting that intent throws. This lets the caller fall back to
     * the store page.
     */
    private fun launchApp(
        context: Context,
        pkgName: String,
    ): Boolean {
        val launchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(pkgName)
        if (launchIntent == null) {
            return false
        } else {
            try {
                context.startActivity(launchIntent)
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    override fun launchEntityPage(
        uuid: String,
        type: String,
    ) {
        val context = contextForLaunch
        context.startActivity(applicationModule.intentProvider.getEntityIntentForUuid(context, uuid, type))
    }

    override fun launchExternalApp(packageName: String) {
        val context = contextForLaunch
        if (!launchApp(context, packageName)) {
            // Fall back to the store page when the app is not installed or cannot be started
            applicationModule.handleDeepLink(context, "http://play.google.com/store/apps/details?id=$packageName")
        }
    }

    override fun launchUrl(url: String) {
        val context = contextForLaunch
        applicationModule.handleDeepLink(context, url)
    }

    override fun launchVideoPage(uuid: String) {
        val context = contextForLaunch
        context.startActivity(applicationModule.intentProvider.getVideoIntentByUUID(context, uuid, false))
    }
}
