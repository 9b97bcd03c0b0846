/*
 * Holds its inputs in four untyped fields and casts them back only inside run. A mismatched
 * argument therefore surfaces as a ClassCastException on the thread that runs the task, not at
 * construction.
 */
package com.quatador.mobile.privacy

import io.opentelemetry.exporter.sender.okhttp.internal.OkHttpHttpSender
import okhttp3.Request
import java.util.function.Consumer

/**
 * Runnable shared by two tasks: [mode] 0 runs a consent check request,
 * any other value enqueues a request of an [OkHttpHttpSender].
 */
class DispatchTask : Runnable {
    val mode: Int
    val target: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

    constructor(mode: Int, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?) {
        this.mode = mode
        // Constructor parameters shift by one name: arg1 becomes target, arg2 becomes arg1, and so
        // on.
        this.target = arg1
        this.arg1 = arg2
        this.arg2 = arg3
        this.arg3 = arg4
    }

    override fun run() {
        when (mode) {
            // The fields must hold, in order, a PrivacyTrapsManager, a nullable account, a
            // nullable params map and a ConsentCheckCallback.
            0 -> {
                val manager = target as PrivacyTrapsManager
                val account = arg1 as IPrivacyAccount?
                @Suppress("UNCHECKED_CAST")
                val params = arg2 as Map<String, String>?
                val callback = arg3 as PrivacyTrapsManager.ConsentCheckCallback
                manager.makeSyncConsentCheckRequest(account, params, callback)
            }
            else -> {
                val sender = target as OkHttpHttpSender
                val request = arg1 as Request.Builder
                @Suppress("UNCHECKED_CAST")
                val onResponse = arg2 as Consumer<Any?>
                @Suppress("UNCHECKED_CAST")
                val onError = arg3 as Consumer<Any?>
                // The call is enqueued, so run returns without waiting for a response; onResponse
                // and onError are both handed to OkHttpHttpSender.a.
                sender.client.newCall(request.build())
                    .enqueue(OkHttpHttpSender.a(onResponse, onError))
            }
        }
    }
}
