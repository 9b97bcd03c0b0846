/*
 * Runs one of three jobs picked by kind, casting primary, secondary and tertiary to the types that
 * kind expects, so a kind paired with the wrong arguments throws ClassCastException. Kind 0
 * forwards an audio format change to the listener. Kind 1 keeps the user-extent list and the
 * current user in step with the consent record's guid. Other kinds ignore the listener and replace
 * the active request.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderReuseEvaluation

import behaviorgraph.ExtentThunk
import behaviorgraph.Graph

import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdExtent
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.GlobalExtent
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexRequest
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexRequestCallback
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexUserExtent

// Shared callback: kind 0 reports an audio input format change, kind 1 selects the ConnectId user extent
// of the current user, any other kind restarts a SelmeMex request
class AudioFormatAndIdSyncEvent(
    val primary: Any?,
    val kind: Int,
    val secondary: Any?,
    val tertiary: Any?,
): ListenerSet.Event<Any>, ExtentThunk<Any> {
    override fun invoke(listener: Any) {
        when (kind) {
            0 -> {
                (listener as AnalyticsListener).onAudioInputFormatChanged(primary as AnalyticsListener.EventTime, secondary as Format, tertiary as DecoderReuseEvaluation?)
            }
            1 -> {
                val extent = primary as ConnectIdExtent
                val globalExtent = secondary as GlobalExtent
                val graph = tertiary as Graph
                val cacheLoaded = extent.cacheLoaded
                val userExtents = extent.userExtents
                // Nothing changes until the cache is loaded, nor when there is no consent record
                // or the record has no guid.
                if (cacheLoaded.value()) {
                    val record = globalExtent.currentUserConsentRecord.value()
                    if (record != null) {
                        val guid = record.guid
                        if (guid != null) {
                            var users = userExtents.value()
                            // Add a user extent for this guid if there is none yet
                            if (users.none { it.guid == guid }) {
                                // The new user extent is tied to the parent's lifetime and added
                                // to the graph before it joins the list. users + userExtent builds
                                // a new list rather than changing the one read from the resource.
                                val userExtent = ConnectIdUserExtent(graph, guid)
                                extent.addChildLifetime(userExtent)
                                userExtent.addToGraph()
                                users = users + userExtent
                            }
                            // Because the guid is either already present or has just been added,
                            // firstOrNull finds it here, so the current user is not set to null.
                            extent.currentUserExtent.update(users.firstOrNull { it.guid == guid })
                            userExtents.update(users)
                        }
                    }
                }
            }
            else -> {
                val extent = primary as SelmeMexUserExtent
                val request = secondary as SelmeMexRequest?
                val config = tertiary as SelmeMexRequest.Config
                // The active request is cancelled before the new one begins; a null request leaves
                // only the cancel.
                extent.activeRequest.traceValue()?.cancel()
                request?.begin(SelmeMexRequestCallback(extent, config))
            }
        }
    }
}
