/*
 * Implements several callbacks over the captured values first and second. Cookie expiry asks a
 * CometManager to refresh cookies, and the task callbacks delegate to EnhancedIntentService.b and
 * ConfigRealtimeHttpClient.a. invoke with kind 0 reports a player error. Any other kind runs the
 * LiveIntent behavior step, which decides the current id set from cache, request results,
 * failures, resets or a limited-ad-tracking change. When that set changes, the step records its
 * expiration and schedules a side effect with the new set.
 */
package androidx.media3.exoplayer.analytics

import android.content.Context
import android.content.Intent
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.g
import behaviorgraph.ExtentThunk
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.quatador.mobile.platform.phoenix.core.CometManager
import com.yahoo.onepush.notification.registration.credential.ICookiesExpired
import com.yahoo.onepush.notification.registration.credential.ICookiesRefresh

class LiveIntentCookieHandler(
        @JvmField val kind: Int,
        @JvmField val first:Any?,
        @JvmField val second:Any?):
        ListenerSet.Event<Any?>, OnCompleteListener<Any?>, Continuation<Any?, Any?>,
        ExtentThunk<Any?>, ICookiesExpired {
    override fun onCookieExpired(applicationId: String?, cookieRefresh: ICookiesRefresh?) {
        val manager: CometManager = first as CometManager
        val applicationContext: Context = second as Context
        // applicationId and cookieRefresh are forced non-null, so a null from the caller throws
        // NullPointerException.
        manager.getRefreshedCookies(applicationContext, applicationId!!, cookieRefresh!!)
    }
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val t: AnalyticsListener.EventTime = first as AnalyticsListener.EventTime
                val error = second as PlaybackException
                val listener: AnalyticsListener = p1 as AnalyticsListener
                listener.onPlayerError(t, error)
            }
            else -> {
                val value = first
                val value2 = p1
                val axid: LiveIntentExtent = value as LiveIntentExtent
                val globalExtent: GlobalExtent = second as GlobalExtent
                val target: LiveIntentExtent = value2 as LiveIntentExtent
                val cachedIdSet = axid.cachedIdSet
                val requestFailed = axid.requestFailed
                val retryRequested = axid.retryRequested
                val requestCompleted = axid.requestCompleted
                val retryCount = axid.retryCount
                val requestResult = axid.requestResult
                val localTraceId = axid.currentRequest
                val localIdSet = axid.idSet

                // Only the first matching branch runs, so a cache update in the same event hides a
                // request result or failure, and a reset or LAT change is handled only when none
                // of the three fired.
                when {
                    cachedIdSet.justUpdated() -> {
                        val idSet = cachedIdSet.value()
                        // The cached set is used only if it expires strictly after the current
                        // event; with expiration 1000 and timestamp 1000 it is ignored, and a
                        // missing current event throws.
                        if (idSet != null && idSet.expiration > axid.graph.currentEvent!!.timestamp) {
                            localIdSet.update(idSet)
                        }
                    }

                    // A result counts only if its first value equals the current request's trace,
                    // so answers to older requests are dropped.
                    requestResult.justUpdated() && localTraceId.traceValue() != null && requestResult.value()?.first == localTraceId.traceValue()  -> {
                        requestCompleted.update()
                        // an unexpired id from the response is applied, otherwise another retry is counted and requested
                        if((requestResult.value()?.second!!.expiration) > axid.graph.currentEvent!!.timestamp) {
                            localIdSet.update(requestResult.value()?.second!!)
                            retryCount.update(0)
                        } else {
                            retryCount.update(retryCount.value() + 1)
                            retryRequested.update()
                        }
                    }

                    // A failure id is matched against the current trace in the same way, then
                    // counted as a retry.
                    requestFailed.justUpdated() && localTraceId.traceValue() != null && requestFailed.value() == localTraceId.traceValue()  -> {
                        requestCompleted.update()
                        retryCount.update(retryCount.value() + 1)
                        retryRequested.update()
                    }

                    else ->
                        when {
                            axid.resetRequested.justUpdated() -> localIdSet.update(null)

                            // When localIdSet is null, its lat reads as null, which differs from
                            // any non-null LAT value, so update(null) is still issued.
                            globalExtent.isLimitedAdTrackingEnabled.justUpdated() &&
                            localIdSet.value()?.lat != globalExtent.isLimitedAdTrackingEnabled.value() -> // change in lat
                                localIdSet.update(null)
                        }
                }

                // This is also true after update(null), in which case the recorded expiration
                // becomes null and the side effect receives null.
                if (localIdSet.justUpdated()) {
                    axid.idSetExpiration.update(localIdSet.value()?.expiration)

                    axid.sideEffect(
                            null,
                            g(
                                    4,
                                    globalExtent,
                                    localIdSet.value()))
                }
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        EnhancedIntentService.b(
                first as EnhancedIntentService, second as Intent, task)
    }
    override fun then(task: Task<Any?>): Any? {
        val value2 = first
        val configFetch = second
        return ConfigRealtimeHttpClient.a(
                value2 as ConfigRealtimeHttpClient, configFetch as Task<*>?, task)
    }

}
