/*
 * Listens to activity lifecycle callbacks and acts only on resume. It reports the resumed activity
 * to ActivityLifecycleHandler, then asks a pending-notification handler to show anything waiting.
 * The notification handler is built by reflection in init, so it is set before any callback
 * arrives. If it cannot be built, a do-nothing handler takes its place. All other callbacks are
 * empty.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log

class ActivityLifecycleDetector(private val activityLifecycleHandler: ActivityLifecycleHandler): Application.ActivityLifecycleCallbacks {
    interface IPendingNotificationHandler {
        fun showPendingNotification(context: Context)
    }
    @VisibleForTesting
    lateinit var pendingNotificationHandler: IPendingNotificationHandler

    init {
        initPendingNotificationHandler()
    }

    @Suppress("UNCHECKED_CAST")
    @VisibleForTesting
    fun initPendingNotificationHandler() {
        // getConstructor needs a public no-argument constructor. A missing class or constructor, a
        // failing constructor or a failed cast all fall back to the no-op handler.
        pendingNotificationHandler = try {
            loadPendingNotificationHandlerClass().getConstructor().newInstance() as IPendingNotificationHandler
        } catch (e: Exception) {
            Log.e(
                    "ActivityLifecycleDetector",
                    "Init PendingNotificationHandler, no class is found"
            )
            object : IPendingNotificationHandler {
                override fun showPendingNotification(context: Context) {}
            }
        }
    }

    /**
     * Allow loading Pending Notification Handler class for unit test
     */
    @VisibleForTesting
    @Throws(ClassNotFoundException::class)
    fun loadPendingNotificationHandlerClass(): Class<*> {
        return PendingNotificationHandler::class.java
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The top-activity handler is updated before the notification is shown, and only the
        // application context is passed on.
        activityLifecycleHandler.onActivityResumed(activity)
        val context = activity.applicationContext
        pendingNotificationHandler.showPendingNotification(context)
    }

    companion object
}
