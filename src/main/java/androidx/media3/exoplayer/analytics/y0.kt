package androidx.media3.exoplayer.analytics

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.source.MediaLoadData
import behaviorgraph.ExtentThunk
import behaviorgraph.Graph
import com.quatador.mobile.ads.yahooaxidmanager.Global
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexUserExtent
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import kotlin.math.min

/**
 * Selects the behavior by kind. Kind 0 forwards an upstream discard to an AnalyticsListener. Any
 * other value recomputes the SelmeMex expiration, with first as the extent and second as the
 * graph.
 */
class y0(@JvmField val kind: Int, first: Any?, second: Any?) : ListenerSet.Event<Any?>, ExtentThunk<Any?> {

  @JvmField val first: Any?
  @JvmField val second: Any?

  init {
    this.first = first
    this.second = second
  }

  override fun invoke(listener: Any?) {
    when (kind) {
      0 -> {
        val eventTime = first as AnalyticsListener.EventTime
        val mediaLoadData = second as MediaLoadData
        val listener = listener as AnalyticsListener
        listener.onUpstreamDiscarded(eventTime, mediaLoadData)
      }
      else -> {
        val extent = first as SelmeMexUserExtent
        val graph = second as Graph
        val listener = listener as SelmeMexUserExtent

        with(SelmeMexUserExtent) {
          val fetchFailed = extent.fetchFailed
          val selmeMexExtent = extent.selmeMexExtent
          val idSet = extent.idSet
          val expiration = extent.expiration

      if (fetchFailed.justUpdated()) {
        val event = graph.currentEvent
        // Uses the current graph event's timestamp when there is one and falls back to Global's
        // clock otherwise.
        val now = event?.timestamp ?: Global.getInstance().now()
        val retryTimes = selmeMexExtent.retryTimes.value()!!
        // An empty retry list sets expiration to now, so the extent expires at once.
        if (retryTimes.isEmpty()) {
          expiration.update(now)
        } else {
          // Attempts start at 1, so the first failure uses retryTimes[0], and later attempts reuse
          // the last entry. For example, retryTimes [30, 60] with attempts 5 gives now + 60 *
          // 1000.
          val attempt = min(extent.attempts.value()!! - 1, retryTimes.size - 1)
          expiration.update(now + (retryTimes[attempt] * 1000).toLong())
        }
      } else {
        val lastFetchResult = idSet.value()
        // A stored result counts only while its consent hash, limited ad tracking flag (null read
        // as false) and TCF string all match the current values. Any change makes it invalid.
        val resultIsValid =
            lastFetchResult != null && (lastFetchResult.consentRecordHash
                == extent.consentRecordHash.value())
                && (lastFetchResult.lat
                == (extent.advertisingId.isLimitedAdTrackingEnabled.value() ?: false))
                && (lastFetchResult.tcf == Global.getInstance().tcfString)

        if (resultIsValid) {
          // Fetch completed with a result that is still valid, update expiration based on results
          when (lastFetchResult!!.responseType) {
            SelmeMexIdSet.ResponseType.SUCCESS -> {
              expiration.update(lastFetchResult.refreshDate)
            }
            SelmeMexIdSet.ResponseType.CONSENT_CHECK_FAILED -> {
              // No consent - check again after selected no consent expiration time
              expiration.update(
                  lastFetchResult.issuedAt + selmeMexExtent.noConsentExpirationTime.value()!!)
            }
            SelmeMexIdSet.ResponseType.ENVELOPES_UNAVAILABLE -> {
              // Envelopes unavailable - check again after the envelopes unavailable expiration time
              expiration.update(lastFetchResult.issuedAt + selmeMexExtent.envelopesUnavailableExpirationTime.value()!!)
            }
          }
        } else {
          // No valid result - move expiration time up to now so we try again immediately
          val event = graph.currentEvent
          val now = event?.timestamp ?: Global.getInstance().now()
          // This only pulls expiration earlier and never pushes it later.
          if (expiration.value() > now) {
            expiration.update(now)
          }
        }
      }
        }
      }
    }
  }
}
