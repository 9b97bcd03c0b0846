/*
 * Kind 0 forwards a video format change to an analytics listener. Any other kind loads the stored
 * id-set cache once the SDK is initialized and the extent is enabled. Every path that reaches the
 * cache ends with cacheLoaded set to true, whether the string is missing, unparsable or loaded.
 * Later runs therefore skip the load while cacheLoaded stays true.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderReuseEvaluation

import behaviorgraph.ExtentThunk
import behaviorgraph.Graph

import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexExtent
import com.quatador.mobile.ads.yahooaxidmanager.event.SelmeMexCachedIdParsingFailureEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSetCollection

// Shared callback: kind 0 reports a video input format change, any other kind loads the cached SelmeMex ids
class VideoFormatAndSelmeMexCacheEvent(
    val primary: Any?,
    val kind: Int,
    val secondary: Any?,
    val tertiary: Any?,
): ListenerSet.Event<Any>, ExtentThunk<Any> {
    override fun invoke(listener: Any) {
        when (kind) {
            0 -> {
                (listener as AnalyticsListener).onVideoInputFormatChanged(primary as AnalyticsListener.EventTime, secondary as Format, tertiary as DecoderReuseEvaluation?)
            }
            else -> {
                val globalExtent = primary as GlobalExtent
                val extent = secondary as SelmeMexExtent
                val graph = tertiary as Graph
                if (globalExtent.sdkInitialized.value()) {
                    val enabled = extent.enabled
                    val cacheLoaded = extent.cacheLoaded
                    if (enabled.value() && !cacheLoaded.value()) {
                        // A null preferences object and a missing key both give null, which marks
                        // the cache loaded with no ids.
                        val string = Global.getInstance().sharedPreferences?.getString("com.yahoo.axidManager.lr", null)
                        if (string == null) {
                            cacheLoaded.update(true)
                        } else {
                            // Parse errors are captured in a pair rather than thrown, so a bad
                            // string is logged with its exception and the cache is still marked
                            // loaded. A null result with no exception takes the same logging path.
                            val parsed: Pair<SelmeMexIdSetCollection?, Exception?> = try {
                                Pair(Gson().fromJson(string, SelmeMexIdSetCollection::class.java), null)
                            } catch (e: Exception) {
                                Pair(null, e)
                            }
                            val (collection, error) = parsed
                            if (collection == null) {
                                Global.getInstance().analytics
                                    .logEvent(SelmeMexCachedIdParsingFailureEvent(string, error))
                                cacheLoaded.update(true)
                            } else {
                                // idLifetime is read through Number, so any numeric resource value
                                // works. It is added to issuedAt and compared against a
                                // millisecond clock.
                                val idLifetime = (extent.idLifetime.value() as Number).toLong()
                                // Keep only the id sets that have not expired yet
                                val validIdSets = LinkedHashMap<String, SelmeMexIdSet>()
                                for (entry in collection.idSets.entries) {
                                    val expiresAt = entry.value.issuedAt + idLifetime
                                    val currentEvent = graph.currentEvent
                                    // A set is kept only if it expires strictly after now. For
                                    // example, issuedAt 1000 with a lifetime of 500 expires at
                                    // 1500, so it is kept at now 1499 and dropped at now 1500.
                                    if (expiresAt > (currentEvent?.timestamp ?: System.currentTimeMillis())) {
                                        validIdSets.put(entry.key, entry.value)
                                    }
                                }
                                // The filtered map replaces the parsed one on the collection
                                // before it is published, so this load never publishes expired
                                // sets.
                                collection.idSets = HashMap(validIdSets)
                                extent.cachedIdSets.update(collection)
                                cacheLoaded.update(true)
                            }
                        }
                    }
                }
            }
        }
    }
}
