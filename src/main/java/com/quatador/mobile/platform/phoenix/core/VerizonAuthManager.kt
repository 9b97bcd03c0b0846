/*
 * Fetches an identity token through VerizonAuthProvider in one of two ways. The async path runs
 * the query on its own HandlerThread, and the AuthCallback methods stop that thread. The direct
 * path blocks and returns a token only when an SSO content provider from an official package
 * resolves and the request succeeds. The factory methods are open so tests can supply their own
 * handlers and providers.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.motricity.verizon.ssoengine.SSOContentProviderConstants

/**
 * Token extracted from the auth identity result
 */
typealias Token = String?

@OpenForTesting
open class VerizonAuthManager(val application: Application) : VerizonAuthProvider.AuthCallback {
    // Created by queryVerizonIdentityAsync and quit by the callbacks, so the callbacks act on the
    // thread from the latest async call.
    private var handlerThread: HandlerThread? = null
    private var verizonAuthProvider: VerizonAuthProvider? = null

    open fun createHandlerWithLooper(looper: Looper): Handler = Handler(looper)

    open fun createVerizonAuthProviderWithEventReceiverAndLooper(looper: Looper) =
        VerizonAuthProvider(application, this, looper)

    open fun createVerizonAuthProviderWithoutEventReceiver() =
        VerizonAuthProvider(application, null, null)

    // quitSafely lets messages already queued on the looper finish before it stops; the identity
    // itself is not used here.
    override fun onIdentityResult(idenResult: VerizonAuthProvider.AuthIdentity?) {
        handlerThread?.quitSafely()
    }

    override fun onErrorResult(status: VerizonAuthProvider.ResultCode?, ex: Throwable?) {
        handlerThread?.quitSafely()
    }

    open fun queryVerizonIdentityAsync() {
        // create a separate thread to run the job and post processing output
        handlerThread = HandlerThread("InitVerizonQuery")
        handlerThread?.start()
        // Posting to a handler on the new thread's looper makes IdentityQueryRunnable run off the
        // caller's thread. The runnable also gets this manager and that looper.
        handlerThread?.looper?.let { looper ->
            createHandlerWithLooper(looper)
                .post(IdentityQueryRunnable(this, looper))
        }
    }

    // Returns null when no matching provider resolves, when the request fails or when the identity
    // is absent.
    open fun queryVerizonIdentityDirect(): Token? {
        var resultToken: Token = null
        verizonAuthProvider = createVerizonAuthProviderWithoutEventReceiver()
        verizonAuthProvider?.let {
            // The lookup walks AUTHORITIES in order and keeps the package name of the first
            // provider that resolves and belongs to OFFICIAL_PACKAGES. Non-resolving entries give
            // null and are skipped.
            val pm = it.context.packageManager
            // find the correct content provider implementation
            val authority =
                SSOContentProviderConstants.AUTHORITIES.firstNotNullOfOrNull { item ->
                    pm.resolveContentProvider(item, 0)?.packageName?.takeIf { packageName ->
                        packageName in SSOContentProviderConstants.OFFICIAL_PACKAGES
                    }
                }
            // only proceed if a content provider is found
            if (null != authority) {
                // The result is used only if its code is SUCCESS; any other code leaves
                // resultToken null.
                it.withCallback(it.authManager)
                    .requestIdentity().takeIf { result ->
                        VerizonAuthProvider.ResultCode.SUCCESS == result.code
                    }?.identity?.let { identity ->
                        resultToken = identity.token
                    }
            }
        }
        return resultToken
    }
}
