package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import java.util.concurrent.atomic.AtomicBoolean

@RequiresApi(Build.VERSION_CODES.M)
class DynamicClientRegistrationManager internal constructor() {
    companion object {

        @JvmField
        var sharedInstance: DynamicClientRegistrationManager? = null

        @JvmStatic
        fun getInstance(): DynamicClientRegistrationManager =
            // Use double checked locking to make sure we only create one manager per app.
            sharedInstance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a manager.
                sharedInstance ?: DynamicClientRegistrationManager().also {
                    sharedInstance = it
                }
            }
    }

    @JvmField
    val task: DynamicClientRegistrationTask = DynamicClientRegistrationTask()
    @JvmField
    val taskStarted: AtomicBoolean = AtomicBoolean(false)

    /**
     * getAndSet makes sure the task is only executed once,
     * even when this method is called concurrently.
     */
    fun executeDynamicClientRegistrationTask(context: Context) {
        // Once set the flag is never cleared, so DCR runs at most once per process even if it
        // fails; an AsyncTask also cannot be executed twice.
        if (taskStarted.getAndSet(true)) {
            return
        }
        task.execute(context)
    }

    /**
     * The first callback set wins; later ones are ignored by the task.
     */
    fun setDynamicClientRegistrationResponseCallback(callback: DynamicClientRegistrationResponseCallback) {
        task.setCallback(callback)
    }
}
