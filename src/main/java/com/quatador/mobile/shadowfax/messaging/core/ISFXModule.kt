package com.quatador.mobile.shadowfax.messaging.core

import android.content.Context

/**
 * Lifecycle contract for a module: init takes the app context and destroy releases what init set
 * up.
 */
interface ISFXModule {
    // Init module
    fun init(context: Context)
    // Destroy the module
    fun destroy()
}
