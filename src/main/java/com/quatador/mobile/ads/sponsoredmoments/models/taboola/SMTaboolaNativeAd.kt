/*
 * Wraps a Taboola native ad as a large-card SMAd and fires its tracking beacons. The constructor
 * reads pixel beacons from the first placement list entry: impression pixel URLs go into a map
 * that remembers which have fired, and click pixel URLs go into a list. fireImpression launches an
 * IO coroutine that fires the visible event, the available event and the pending impression pixels
 * concurrently, then records which succeeded, so a later call retries only what failed.
 * fireClickBeacons fires every click pixel concurrently on each call. Both methods report the
 * outcome to analytics through Global.shared.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
open class SMTaboolaNativeAd(val adUnitString: String, val tblAd: TaboolaNativeAd) : SMAd() {
    /**
     * Becomes true only once the visible, available and all impression pixel beacons have
     * succeeded; until then fireImpression can be called again to retry.
     */
    private var impressionFired = false
    private var availableBeaconFired = false
    private var visibleBeaconFired = false
    private var pixelBeaconsFired = false
    /**
     * Stops fireImpression runs from overlapping; it is set before the coroutine launches and
     * cleared when the coroutine ends.
     */
    private val impressionInFlight = AtomicBoolean(false)

    /**
     * Key: Impression pixel beacon url
     * Value: Pixel beacon status (fired or not)
     */
    private val impressionPixelBeacons = mutableMapOf<String, Boolean>()
    /**
     * Click pixel URLs have no fired state, so every fireClickBeacons call fires all of them
     * again.
     */
    private val clickPixelBeacons = mutableListOf<String>()

    companion object {
        private const val logTag = "SMTaboolaNativeAd"

        fun getTAG() = logTag
    }

    init {
        mIsLargeCard = true
        mIsTaboolaAd = true

        // Prepare impression pixel beacon url map
        tblAd.placement?.list?.firstOrNull()?.beacons?.filter {
            // Keeps only PIXEL beacons for the VISIBLE or AVAILABLE events that have a non-empty
            // URL; a repeated URL becomes a single map key.
            it.type == "PIXEL" &&
                (it.onEvent == "VISIBLE" || it.onEvent == "AVAILABLE") &&
                !TextUtils.isEmpty(it.value)
        }?.forEach {
            it.value?.let { value -> impressionPixelBeacons[value] = false }
        }

        // Prepare click pixel beacon url list
        tblAd.placement?.list?.firstOrNull()?.beacons?.filter {
            it.type == "PIXEL" &&
                it.onEvent == "CLICK" &&
                !TextUtils.isEmpty(it.value)
        }?.forEach {
            it.value?.let { value -> clickPixelBeacons.add(value) }
        }
    }

    fun fireImpression() {
        // impressionFired is checked first, so a finished ad never sets the flag; getAndSet claims
        // the run atomically, so only one of two racing callers launches.
        if (impressionFired || impressionInFlight.getAndSet(true)) {
            return
        }

        CoroutineScope(Global.shared.ioDispatcher).launch {
            val visibleBeaconBlock = async {
                if (!visibleBeaconFired) {
                    // If the event has no URL, the ?: branch marks the beacon as fired, so a
                    // missing URL counts as success.
                    tblAd.placement?.events?.visible?.let { beaconUrl ->
                        val deferred = CompletableDeferred<Boolean>()
                        // fireBeaconUrl reports through a callback; the CompletableDeferred turns
                        // that callback into a suspending await, so this block ends only after the
                        // callback runs.
                        Global.shared.taboolaUtils.fireBeaconUrl(adUnitString, TaboolaUtils.TaboolaPixelType.IMPRESSION, beaconUrl) {
                            success ->
                            if (success) {
                                Log.i(getTAG(), "Visible beacon url fired successfully")
                                visibleBeaconFired = true
                            } else {
                                Log.e(getTAG(), "Failed to fire visible beacon url")
                            }
                            deferred.complete(success)
                        }
                        deferred.await()
                    } ?: run { visibleBeaconFired = true }
                }
            }
            val availableBeaconBlock = async {
                if (!availableBeaconFired) {
                    tblAd.placement?.events?.available?.let { beaconUrl ->
                        val deferred = CompletableDeferred<Boolean>()

                        Global.shared.taboolaUtils.fireBeaconUrl(adUnitString, TaboolaUtils.TaboolaPixelType.IMPRESSION, beaconUrl) {
                            success ->
                            if (success) {
                                Log.i(getTAG(), "Available beacon url fired successfully")
                                availableBeaconFired = true
                            } else {
                                Log.e(getTAG(), "Failed to fire available beacon url")
                            }
                            deferred.complete(success)
                        }
                        deferred.await()
                    } ?: run { availableBeaconFired = true }
                }
            }
            // Impression pixel beacon url can be fired async
            val pixelBeaconBlock = async {
                if (!pixelBeaconsFired) {
                    // Creates one deferred per URL; URLs that already fired get a completed true
                    // deferred. Example: three URLs, one fired earlier, one succeeds now and one
                    // fails, giving results [true, true, false], so pixelBeaconsFired is false. An
                    // empty map gives an empty list, and all() on it is true.
                    impressionPixelBeacons.map { (beaconUrl, beaconUrlFired) ->
                        if (!beaconUrlFired) {
                            val deferred = CompletableDeferred<Boolean>()
                            Global.shared.taboolaUtils.fireBeaconUrl(adUnitString, TaboolaUtils.TaboolaPixelType.IMPRESSION, beaconUrl) {
                                success ->
                                if (success) {
                                    Log.i(getTAG(), "Pixel beacon url fired successfully, $beaconUrl")
                                    impressionPixelBeacons[beaconUrl] = true
                                } else {
                                    Log.i(getTAG(), "Failed to fire pixel beacon url, $beaconUrl")
                                }
                                deferred.complete(success)
                            }
                            return@map deferred
                        } else {
                            return@map CompletableDeferred(true)
                        }
                    }.map { it.await() }.let { results ->
                        pixelBeaconsFired = results.all { it }
                    }
                }
            }

            // All three blocks must finish before the combined result is computed.
            visibleBeaconBlock.await()
            availableBeaconBlock.await()
            pixelBeaconBlock.await()

            // Example: visible and pixels succeed but available fails, so this is false, and the
            // next call fires only the available beacon.
            impressionFired = visibleBeaconFired && availableBeaconFired && pixelBeaconsFired
            // Cleared after impressionFired is updated, so a new call sees the latest state.
            impressionInFlight.compareAndSet(true, false)

            Global.shared.analytics.logTaboolaNativeBeaconFiredEvent(
                adUnitString,
                TaboolaUtils.TaboolaPixelType.IMPRESSION,
                impressionPixelBeacons.isNotEmpty(),
                impressionFired
            )
        }
    }

    fun fireClickBeacons() {
        if (clickPixelBeacons.isEmpty()) {
            return
        }

        // Click pixel beacon urls can be fired async
        CoroutineScope(Global.shared.ioDispatcher).launch {
            // Starts true and is ANDed with each callback result, so a single failure makes the
            // logged outcome false.
            var fired = true

            // Each URL runs in its own async block; awaitAll waits until every callback has
            // completed.
            clickPixelBeacons.map { beaconUrl ->
                val deferred = CompletableDeferred<Boolean>()
                async {
                    Global.shared.taboolaUtils.fireBeaconUrl(adUnitString, TaboolaUtils.TaboolaPixelType.CLICK, beaconUrl) {
                            success ->
                        fired = fired && success
                        if (success) {
                            Log.i(getTAG(), "Click beacon url fired successfully")
                        } else {
                            Log.e(getTAG(), "Failed to fire click beacon url")
                        }
                        deferred.complete(success)
                    }
                    deferred.await()
                }
            }.awaitAll()

            // The early return means the beacon-presence argument is always true here.
            Global.shared.analytics.logTaboolaNativeBeaconFiredEvent(
                adUnitString,
                TaboolaUtils.TaboolaPixelType.CLICK,
                clickPixelBeacons.isNotEmpty(),
                fired
            )
        }
    }
}
