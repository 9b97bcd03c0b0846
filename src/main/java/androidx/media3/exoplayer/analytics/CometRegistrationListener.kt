/*
 * Packs several unrelated callback interfaces into one class, whose constructor values kind, first
 * and second hold the captured arguments that each callback casts to the types it needs. The media
 * session callbacks and onComplete ignore kind, while invoke uses kind to choose a branch: 0
 * forwards a downstream-format change to an AnalyticsListener, and any other value runs a
 * behavior-graph step. That step loads a cached LiveIntent id set from shared preferences once the
 * SDK is initialized and consent is known. onComplete reacts to a push-notification registration
 * result by tagging the registration, attaching a message listener and logging success or failure.
 */
package androidx.media3.exoplayer.analytics

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.view.Surface
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.session.IMediaSession
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.a4
import androidx.media3.session.c2
import behaviorgraph.ExtentThunk
import behaviorgraph.State
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentExtent
import com.quatador.mobile.ads.yahooaxidmanager.event.LiveIntentCachedIdParsingFailureEvent
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.platform.phoenix.core.CometManager
import com.quatador.mobile.platform.phoenix.core.PhoenixAnalytics
import com.quatador.mobile.privacy.ConsentRecord
import com.yahoo.onepush.notification.NotificationService
import com.yahoo.onepush.notification.OperationError
import com.yahoo.onepush.notification.registration.IRegisterOperationListener
import com.yahoo.onepush.notification.registration.RegisterOperationContext
import com.yahoo.onepush.notification.registration.Registration
import java.util.LinkedHashSet

class CometRegistrationListener(
        @JvmField val kind: Int,
        @JvmField val first:Any?,
        @JvmField val second:Any?):
        ListenerSet.Event<Any?>, c2.c,
        a4.f, ExtentThunk<Any?>, IRegisterOperationListener {
    @Throws(RemoteException::class)
    override fun a(session: IMediaSession, seq: Int) {
        // first must be a c2 and second a Surface or null, otherwise the casts throw
        // ClassCastException; the surface is passed on with holder.c_3 and the sequence number.
        val holder = first as c2
        val value = second
        session.setVideoSurface(
            holder.c_3, seq, value as Surface?
        )
    }
    @Throws(RemoteException::class)
    override fun b(controller: MediaSession.c, seq: Int) {
        // second is cast to a non-null Bundle, so a null second throws here rather than reaching
        // controller.e.
        controller.e(
            seq, first as SessionCommand, second as Bundle
        )
    }

    /**
     * Any kind other than 0 takes the LiveIntent branch, so an instance built with the wrong kind
     * fails on its casts.
     */
    override fun invoke(p1: Any?) {
        val value = second
            when (kind) {
            0 -> {
                val value2 = p1
                val component: AnalyticsListener = value2 as AnalyticsListener
                component.onDownstreamFormatChanged(first as AnalyticsListener.EventTime,
                    value as MediaLoadData)
            }
            else -> {
                val value2 = p1
                val globalExtent: GlobalExtent = first as GlobalExtent
                val liveIntentExtent: LiveIntentExtent = value as LiveIntentExtent
                val target: LiveIntentExtent = value2 as LiveIntentExtent

                // cacheChecked works as a one-time gate: once it is true, later runs skip the
                // whole cache read.
                val sync: State<Boolean> = liveIntentExtent.cacheChecked
                val cachedId = liveIntentExtent.hashDigest
                val sdkInitialized = globalExtent.sdkInitialized.value() as Boolean

                // If consent is still null, the gate stays false and the read is tried again on a
                // later run after consent arrives.
                if (sdkInitialized && !sync.value()) {
                    val consent = globalExtent.currentUserConsentRecord.value() as ConsentRecord?
                    if (consent != null) {
                        // The gate is closed before storage is read, so refused local storage or
                        // an empty hash still counts as checked and is not retried.
                        sync.update(true)
                        if (consent.isLocalStorageAccessAllowed) {
                            val hash = cachedId.value()
                            if (!hash.isNullOrEmpty()) {
                                // A missing preferences object or key gives an empty string, and
                                // Gson returns null for empty input, so that case ends in the
                                // failure event below.
                                val json = Global.getInstance().sharedPreferences
                                        ?.getString("com.yahoo.axidManager.li", null) ?: ""
                                // parse result paired with the parsing failure, if any
                                val idSet: Pair<LiveIntentIdSet?, Exception?> = try {
                                    Pair(Gson().fromJson(json, LiveIntentIdSet::class.java), null)
                                } catch (e: Exception) {
                                    Pair(null, e)
                                }
                                // A null first covers both a thrown exception and JSON that parsed
                                // to null; the event carries the raw JSON and the exception, which
                                // is null in the second case.
                                if (idSet.first == null) {
                                    Global.getInstance().analytics.logEvent(
                                            LiveIntentCachedIdParsingFailureEvent(json, idSet.second))
                                    sync.update(true)
                                } else  if (idSet.first?.hashDigest == hash) {
                                    liveIntentExtent.cachedIdSet.update(idSet.first!!)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onComplete(context: RegisterOperationContext?, registration: Registration) {
        val cometManager: CometManager = first as CometManager
        val applicationContext: Context = second as Context
        // context!! throws NullPointerException if the operation context is null, even before the
        // error code is read.
        if (OperationError.ERR_OK == context!!.errorCode) {
            // The registration's tags are replaced by the single topic /membership/signin before
            // the listener is attached.
            val categories: MutableSet<String> = LinkedHashSet()
            categories.add("/membership/signin")
            registration.setTags(categories, null)
            NotificationService.getInstance("membership", "membership")
                .listenToRegistration(
                    registration,
                    cometManager.createCometRegistrationMessageListener(applicationContext)
                )
            PhoenixAnalytics.getInstance()
            PhoenixAnalytics.logEventWithParams("phnx_account_key_comet_reg_success", null)
        } else {
            // On failure, only the numeric error code, turned into a string, is logged, and the
            // registration is left untouched.
            PhoenixAnalytics.getInstance()
            PhoenixAnalytics.logMessageEvent("phnx_account_key_comet_reg_failure", context.errorCode.toString())
        }
    }
}
