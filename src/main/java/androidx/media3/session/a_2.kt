/*
 * Runs one posted Runnable that does one of five actions, picked by [a], with [b] and [c] cast to
 * the types each action needs. The actions cover a session controller call, queueing an action on
 * a graph under its lock, passing on an App Check token result, showing a feature hint, and
 * reporting that initialization failed.
 */
package androidx.media3.session

import android.view.View

import behaviorgraph.Graph
import behaviorgraph.RunnableAction

import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.yahoo.mobile.client.android.abu.common.view.featurehint.FeatureHint

import org.prebid.mobile.LogUtil
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.api.exceptions.InitError
import org.prebid.mobile.rendering.sdk.InitializationNotifier
import org.prebid.mobile.rendering.sdk.PrebidContextHolder

/** Runs one of several posted actions on [b] and [c], picked by [a]. */
class a_2(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val sessionImpl = b as a4
                val controllerInfo = c as MediaSession.ControllerInfo
                if (!sessionImpl.m()) {
                    sessionImpl.r(controllerInfo)
                }
            }

            1 -> {
                val graph = b as Graph
                val action = c as RunnableAction
                try {
                    // The append and the check of b happen under one lock, so no other thread
                    // holding that lock can append in between. e() runs only when b is null.
                    graph.p.lock()
                    graph.g.addLast(action)
                    if (graph.b == null) {
                        graph.e()
                    }
                } finally {
                    graph.p.unlock()
                }
            }

            2 -> {
                AndroidAppCheckTokenProvider.f(b as TokenProvider.TokenChangeListener, c as AppCheckTokenResult)
            }

            3 -> {
                FeatureHint.showOnView(b as View, c as FeatureHint)
            }

            else -> {
                val initializationNotifier = b as InitializationNotifier
                val message = c as String
                LogUtil.error(message)
                // The two callbacks are sent only when a listener is set. The message is logged in
                // either case.
                if (initializationNotifier.a != null) {
                    InitializationStatus.FAILED.setDescription(message)
                    initializationNotifier.a!!.onInitializationComplete(InitializationStatus.FAILED)
                    initializationNotifier.a!!.onSdkFailedToInit(InitError(message))
                }
                // This cleanup runs whether or not a listener was set: the context is cleared, the
                // listener is dropped and the static flag c is reset to false.
                PrebidContextHolder.clearContext()
                initializationNotifier.a = null
                InitializationNotifier.c = false
            }
        }
    }
}
