/*
 * Watches the whole app's lifecycle and, each time the app comes to the foreground, starts a
 * CheckAndRefreshRegistrationIdTask with the app context and the notification manager. Nothing
 * happens until register() is called. Adding the observer is done on the main thread, so calls
 * from other threads are posted to the main looper through runInMainThread. Any failure while
 * registering is swallowed and reported as a telemetry event.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The purpose of this class is to listen to onStart when the app is back in foreground so
 * that we can attempt to refresh registration from there.
 */
class AppLifecycleObserver(
    private val appContext: Context,
    private var shadowfaxNotificationManager: ShadowfaxNotificationManager
) : LifecycleObserver {

    /**
     * This is fetched from ProcessLifecycleOwner on every access rather than cached, and it
     * follows the app process as a whole rather than one activity.
     */
    internal val lifeCycle: Lifecycle
        get() {
            return ProcessLifecycleOwner.get().lifecycle
        }

    /**
     * A newly added observer is brought up to the lifecycle's current state, so registering while
     * the app is already started calls this at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        val checkAndRefreshRegistrationIdTask = CheckAndRefreshRegistrationIdTask()
        // A new task instance is created for every start; the third argument is always false here.
        checkAndRefreshRegistrationIdTask.execute(
            this@AppLifecycleObserver.appContext,
            shadowfaxNotificationManager, false
        )
    }

    /**
     * Call this method to register this observer
     */
    fun register() {
        try {
            // Threads are compared by identity, so a call already on the main thread adds the
            // observer synchronously.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                val handler = Handler(Looper.getMainLooper())
                runInMainThread(handler)
            } else {
                lifeCycle.addObserver(this@AppLifecycleObserver)
            }
        } catch (ex: Throwable) {
            EventLogger.getInstance()
                .logTelemetryEvent("shfx_app_lifecycle_observer_register_failure",
                    "shfx_app_lifecycle_observer_register_failure",
                    0,
                    0,
                    null)
        }
    }

    @VisibleForTesting
    fun runInMainThread(mainLoopHandler: Handler) {
        // The observer is attached asynchronously, so register() returns before it is added, and
        // errors in this block are not caught by register's try.
        mainLoopHandler.post {
            lifeCycle.addObserver(this@AppLifecycleObserver)
        }
    }

}
