/*
 * Builds the collaborators of the ConnectId, identity and AXID code through one replaceable
 * instance. Callers go through Factory.instance, so assigning a subclass changes what later calls
 * produce. Most methods return a new object on each call. aCookieProvider instead delegates to the
 * provider's getInstance. globalExtent is the only builder that is not open. The extent builders
 * take the graph together with a GlobalExtent, so the GlobalExtent has to be built first.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import behaviorgraph.Graph
import com.quatador.mobile.ads.yahooaxidmanager.client.UPSRequestForAXID
import com.quatador.mobile.ads.yahooaxidmanager.utils.SystemInfoProvider
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class Factory {
    companion object {
        /**
         * Reassigning this affects only later calls; objects that were already built keep the
         * collaborators they got.
         */
        var instance: Factory = Factory()
    }

    /**
     * ConnectIdUserExtent launches its email lookups on this dispatcher, so overriding it moves
     * that work elsewhere.
     */
    open val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    open fun analytics(): Analytics {
        return Analytics()
    }

    /**
     * Each call creates a new executor, which keeps its thread until it is shut down.
     */
    open fun singleThreadScheduledExecutor(): ScheduledExecutorService {
        return Executors.newSingleThreadScheduledExecutor()
    }

    open fun systemInfoProvider(): SystemInfoProvider {
        return SystemInfoProvider()
    }

    /**
     * Unlike the other builders this one is not open, so a subclass can't replace how GlobalExtent
     * is made.
     */
    fun globalExtent(graph: Graph): GlobalExtent {
        return GlobalExtent(graph)
    }

    open fun connectIdExtent(graph: Graph, globalExtent: GlobalExtent): ConnectIdExtent {
        return ConnectIdExtent(graph, globalExtent)
    }

    open fun selmeMexExtent(graph: Graph, globalExtent: GlobalExtent): SelmeMexExtent {
        return SelmeMexExtent(graph, globalExtent)
    }

    open fun liveIntentExtent(graph: Graph, globalExtent: GlobalExtent): LiveIntentExtent {
        return LiveIntentExtent(graph, globalExtent)
    }

    /**
     * ConnectIdUserExtent calls this once for each refresh, passing the Config it assembled.
     */
    open fun connectIdRequest(config: ConnectIdRequest.Config): ConnectIdRequest {
        return ConnectIdRequest(config)
    }

    open fun selmeMexRequest(config: SelmeMexRequest.Config): SelmeMexRequest {
        return SelmeMexRequest(config)
    }

    open fun liveIntentRequest(config: LiveIntentRequest.Config): LiveIntentRequest {
        return LiveIntentRequest(config)
    }

    /**
     * Wraps the PrivacyTrapsManager for this context in Privacy and exposes it as IPrivacy.
     */
    open fun privacy(context: Context): IPrivacy {
        return Privacy(PrivacyTrapsManager.with(context))
    }

    open fun yahooAxidStorageManager(context: Context): YahooAxidStorageManager {
        return YahooAxidStorageManager(context)
    }

    open fun yahooAxidRequester(): YahooAxidRequester {
        return YahooAxidRequester()
    }

    /**
     * Joins the requester and storage manager passed in, which can come from the two builders
     * above.
     */
    open fun yahooAxidRepository(yahooAxidRequester: YahooAxidRequester, yahooAxidStorageManager: YahooAxidStorageManager): YahooAxidRepository {
        return YahooAxidRepository(yahooAxidRequester, yahooAxidStorageManager)
    }

    open fun upsRequestForAxid(
            guid: String,
            cookie: String,
            consentRecord: ConsentRecord,
            upsResponseListener: UPSRequestForAXID.IUPSResponseListener,
            yahooAxidRequestMode: YahooAxidManager.YahooAxidRequestMode,
            retryBackOffMilliSeconds: List<Long>): UPSRequestForAXID {
        // Passes every argument to the UPSRequestForAXID constructor unchanged and in the same
        // order.
        return UPSRequestForAXID(
                guid,
                cookie,
                consentRecord,
                upsResponseListener,
                yahooAxidRequestMode,
                retryBackOffMilliSeconds)
    }

    open fun aCookieProvider(context: Context): ACookieProvider {
        // Delegates to ACookieProvider.getInstance instead of calling a constructor.
        return ACookieProvider.getInstance(context)
    }
}
