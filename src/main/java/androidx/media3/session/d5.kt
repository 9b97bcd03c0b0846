/*
 * Holds two objects, and each of the four interfaces reads them as its own pair: a session command
 * with its Bundle, an Uploader with a TransportContext, a TokenProvider with a
 * ScheduledExecutorService, or a GlobalExtent with a ConnectIdExtent. Every method except invoke
 * casts [a] and [b] and passes them on in one call. invoke saves the connect ids.
 */
package androidx.media3.session

import android.os.Bundle

import behaviorgraph.ExtentThunk

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.database.connection.ConnectionTokenProvider
import com.google.firebase.database.core.Context
import com.google.firebase.database.core.TokenProvider
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdExtent
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.privacy.ConsentRecord

import java.util.concurrent.ScheduledExecutorService

/** Two-object callback; which interface is used decides how [a] and [b] are read. */
class d5(@JvmField val a: Any, @JvmField val b: Any) : i6.e, SynchronizationGuard.CriticalSection<Any?>,
    ConnectionTokenProvider, ExtentThunk<ConnectIdExtent> {

    override fun d(sessionImpl: a4, info: MediaSession.ControllerInfo, sequenceNumber: Int): ListenableFuture<*> {
        return sessionImpl.q(info, a as SessionCommand, b as Bundle)
    }

    override fun execute(): Any? {
        return Uploader.d(a as Uploader, b as TransportContext)
    }

    override fun getToken(forceRefresh: Boolean, callback: ConnectionTokenProvider.GetTokenCallback) {
        Context.a(a as TokenProvider, b as ScheduledExecutorService, forceRefresh, callback)
    }

    /**
     * The extent passed in is not used; the ids are read from [b].
     */
    override fun invoke(extent: ConnectIdExtent) {
        val globalExtent = a as GlobalExtent
        val connectIdExtent = b as ConnectIdExtent
        val consentRecord = globalExtent.currentUserConsentRecord.value() as ConsentRecord?
        // Connect ids are persisted only when consent allows local storage.
        if (consentRecord != null && consentRecord.isLocalStorageAccessAllowed()) {
            // If the shared preferences are null, nothing is written. Otherwise the ids are stored
            // as JSON under a fixed key, and apply() writes them asynchronously.
            val sharedPreferences = Global.getInstance().sharedPreferences
            sharedPreferences?.edit()?.putString(
                    "com.yahoo.axidManager.cid",
                    Gson().toJson(connectIdExtent.ids.value()),
            )?.apply()
        }
    }
}
