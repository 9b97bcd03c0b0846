/*
 * Performs one-time setup of the shared Global. It stores the application context, creates the
 * ACookie provider, privacy, and storage manager, and adds the requester and repository only when
 * a storage manager exists. It then builds the behavior graph and marks Global initialized.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import kotlin.jvm.internal.Ref

class GlobalInitializer(internal val global: Global, internal val initStarted: Ref.BooleanRef, internal val context: Context) : Function0<Unit> {
    override operator fun invoke(): Unit {
        // Once initialized is true, repeat calls return here without touching initStarted.
        if (global.initialized) {
            return
        }

        initStarted.element = true

        global.context = context.applicationContext
        global.aCookieProvider = Factory.instance.aCookieProvider(context)
        global.privacy = Factory.instance.privacy(context)

        val applicationContext = context.applicationContext
        val storageManager = Factory.instance.yahooAxidStorageManager(applicationContext)
        global.storageManager = storageManager
        // When the factory returns no storage manager, the requester and repository are left
        // unassigned.
        storageManager?.also { storageManager ->
            global.requester = Factory.instance.yahooAxidRequester()
            global.repository = Factory.instance.yahooAxidRepository(global.requester!!, storageManager)
        }

        global.graph.automaticResourceNaming = true
        try {
            global.graph.action(thunk = ExtentGraphSetupThunk(global))
        } catch (e: Exception) {
            Debug.logException(Global.TAG, "Graph initialization failed", e)
        }

        global.initialized = true
    }
}
