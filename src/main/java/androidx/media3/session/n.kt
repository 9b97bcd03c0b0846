/*
 * Has two roles. accept tells a browser listener that search results changed, passing the query,
 * the size of the result list and null extras. invoke is a graph thunk that loads cached ids from
 * shared preferences once the SDK is initialized and loading is wanted but not yet done. It parses
 * the JSON with Gson, drops expired ids and publishes the rest. Each of its three outcomes
 * (nothing stored, parse failure, success) sets cacheLoaded to true, so the load is not attempted
 * again.
 */
package androidx.media3.session

import androidx.media3.common.util.Consumer
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdExtent
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.event.ConnectCachedIdParsingFailure
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectId
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdCollection
import java.util.LinkedHashMap

class n(private val callback: Any?, private val query: Any?, private val results: Any?) :
        Consumer<Any>,
        ExtentThunk<Any>
{
    /**
     * Only the count of results is reported, not the items themselves.
     */
    override fun accept(listener: Any) { (listener as MediaBrowser.Listener).onSearchResultChanged((callback as m.b).`this$0`.r, query as String?, (results as List<*>).size, null) }

    override fun invoke(extent: Any) {
        val global = callback as GlobalExtent
        val connectIdExtent = query as ConnectIdExtent
        val graph = results as Graph
        extent as ConnectIdExtent
        if (global.sdkInitialized.value()) {
            val shouldLoadCache = connectIdExtent.shouldLoadCache
            val cacheLoaded = connectIdExtent.cacheLoaded
            if (shouldLoadCache.value() && !cacheLoaded.value()) {
                val sharedPreferences = Global.instance.sharedPreferences
                // A null preferences object and an absent key both give null, and both are treated
                // as having no cache.
                val string = sharedPreferences?.getString("com.yahoo.axidManager.cid", null)
                if (string == null){
                    cacheLoaded.update(true)
                } else {
                    val parsed: Pair<ConnectIdCollection?, Exception?> =
                            try {
                                // Parsing failure has two forms. Gson may return null or throw; in
                                // both cases the collection is null and handled below. error is
                                // null in the first case.
                                Pair(Gson().fromJson(string, ConnectIdCollection::class.java), null)
                            } catch (e: Exception) {
                                Pair(null, e)
                            }
                    val connectIdCollection = parsed.first
                    val error = parsed.second
                    if (connectIdCollection  == null) {
                        val analytics = Global.instance.analytics
                        analytics.logEvent(ConnectCachedIdParsingFailure(string, error))
                        cacheLoaded.update(true)
                    } else {
                        // Keep only the cached ids that have not expired yet.
                        val timeSnapshot = graph.currentEvent?.timestamp ?: Global.instance.now()
                        val list = connectIdCollection.ids
                        val linkedHashMap = LinkedHashMap<String, ConnectId>()
                        for ((key, connectId) in list) {
                            // An id expiring exactly at the snapshot is kept. Example: snapshot
                            // 2000 keeps expiration 2000 and drops 1999.
                            if (connectId.expiration >= timeSnapshot) {
                                linkedHashMap[key] = connectId
                            }
                        }
                        // The filtered entries are copied into a plain HashMap, so their insertion
                        // order is not kept.
                        connectIdCollection.ids = HashMap(linkedHashMap)
                        // The parsed collection is changed in place and then published.
                        connectIdExtent.connectIds.update(connectIdCollection)
                        cacheLoaded.update(true)
                    }
                }
            }
        }
    }
}
