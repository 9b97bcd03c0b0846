package com.yahoo.mobile.client.android.libs.planeswalker.core

import android.content.Context
import java.lang.ref.WeakReference

/**
 * App context used by PW, mostly will be passed from initialized Application object.
 */
object ContextRegistry {

    /**
     * The application context that customer passed to PW, this will be used for ContextRegistry.applicationContext
     * @see ContextRegistry.applicationContext
     */
    var applicationContextRef: WeakReference<Context>? = null

    /**
     * Used for unit testing
     */
    var mockApplicationContext: WeakReference<Context>? = null

    /**
     * Return application context.
     */
    @JvmStatic
    val applicationContext: Context
        get() = mockApplicationContext?.get() ?: applicationContextRef?.get() ?:
            throw IllegalStateException("applicationContext is null, did you forget setup on Application.onCreate()? document: https://git.example/team/library/wiki/ContextRegistry")

    /**
     * The call form of [applicationContext] that callers use.
     */
    @JvmName("applicationContextOf")
    fun getApplicationContext(): Context = applicationContext
}
