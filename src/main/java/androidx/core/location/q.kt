/*
 * Collects several deferred actions behind one Runnable, where a picks the branch and b and c are
 * cast to its types. The branches cover a location stop callback guarded by executor identity, a
 * video decoder release event, a device cache helper and broadcasting an integer global analytics
 * parameter. Others handle push setup for an auth manager, fan a cookie change out to observers
 * and post a view to a fragment. The last removes a finished export result from a span processor.
 */
package androidx.core.location

import android.content.Context
import android.view.View
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.google.firebase.perf.config.DeviceCacheManager
import com.quatador.mobile.analytics.Analytics
import com.quatador.mobile.analytics.OAEventLoggingListener
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.NotificationManagerShadowfax
import com.quatador.mobile.platform.phoenix.core.PhoenixAnalytics
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor
import java.util.concurrent.Executor
import java.util.logging.Level

/** Runs one of several small tasks, picked by [a], on [b] with the argument [c]. */
class q(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val holder = b as LocationManagerCompat.l
                val executor = c as Executor
                // This is an identity comparison. onStopped runs only if holder.b is still the
                // exact executor this task was created with; otherwise the task does nothing.
                if (holder.b === executor) {
                    holder.a.onStopped()
                }
            }
            1 -> {
                val state = b as VideoRendererEventListener.EventDispatcher
                val str = c as String
                Util.castNonNull(state.b).onVideoDecoderReleased(str)
            }
            2 -> {
                DeviceCacheManager.a(b as DeviceCacheManager, c as Context)
            }
            3 -> {
                val key = b as String
                val value = c as Int?
                val instance = Analytics.instance
                for (listener in instance.eventLoggingListeners) {
                    (listener as OAEventLoggingListener).didAddGlobalParameter(key, value)
                }
            }
            4 -> {
                val manager = b as NotificationManagerShadowfax
                val authManager = c as AuthManager
                // compareAndSet flips the flag only once, so initPushService runs at most once per
                // manager even if this task runs repeatedly. The steps after it run every time.
                if (manager.pushServiceInitialized.compareAndSet(false, true)) {
                    manager.initPushService()
                }
                // A null or empty push token is not forwarded to authManager.
                if (!manager.getShadowfaxModule().pushToken.isNullOrEmpty()) {
                    authManager.setPushToken(manager.getShadowfaxModule().pushToken)
                }
                val tokenChangeListener = androidx.credentials.playservices.i(authManager, 8)
                val shadowfaxModule = manager.getShadowfaxModule()
                // Registration repeats on every run of this branch, always under the same string
                // key.
                shadowfaxModule.registerTokenChangeListener("YAK", tokenChangeListener)
                PhoenixAnalytics.getInstance().logEvent("phnx_account_key_shfx_init_success", null)
            }
            5 -> {
                val provider = b as ACookieProvider
                val aCookieData = c as ACookieData
                for (observer in provider.acookieChangeObservers) {
                    observer.onACookieChange(aCookieData)
                }
            }
            6 -> {
                HkDisneylandFragment.postToInnerFragment(b as HkDisneylandFragment, c as View)
            }
            else -> {
                val processor = b as SimpleSpanProcessor
                val result = c as CompletableResultCode
                // The result is removed whether or not it succeeded. Only a failure is logged, at
                // FINE level.
                processor.c.remove(result)
                if (!result.isSuccess) {
                    SimpleSpanProcessor.f.log(Level.FINE, "Exporter failed")
                }
            }
        }
    }
}
