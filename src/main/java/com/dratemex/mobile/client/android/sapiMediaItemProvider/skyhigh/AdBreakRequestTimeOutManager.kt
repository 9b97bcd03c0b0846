/*
 * Times out one skyhigh ad request, identified by adRequestRefId. The timer starts at
 * construction. If neither cancelTimer nor cancelSignalAndTimer is called before the timer
 * expires, onFinish runs. The trackRequests map and cancelledRequests set are passed in and shared
 * with the caller, so this class mutates them directly.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import android.os.CancellationSignal
import android.os.CountDownTimer
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdBreakResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdReturnCode
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.AdTakenValue
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

// This class takes care of timing out a skyhigh ad request. On timeout the request is cancelled,
// marked as cancelled, reported with a dummy break item and no longer tracked.
class AdBreakRequestTimeOutManager(
    val adRequestRefId: String,
    val cancellationSignal: CancellationSignal,
    val adBreakResponseListener: AdBreakResponseListener<
        Break<*>>,
    val trackRequests: MutableMap<String, AdBreakRequestTimeOutManager>,
    val cancelledRequests: MutableSet<String>,
    val adResolutionStartTimeForSkyhigh: Long,
    val timeoutDurationMs: Long,
    val tickIntervalMs: Long = 3000

) {
    /**
     * Ticks are ignored; only expiry matters, so tickIntervalMs changes nothing that is observable
     * here.
     */
    val countDownTimer: CountDownTimer = object : CountDownTimer(timeoutDurationMs, tickIntervalMs) {
        override fun onTick(millisUntilFinished: Long) {
            // no op
        }
        // The refId is added to cancelledRequests before the listener is notified, and the request
        // is removed from trackRequests only after the listener returns.
        override fun onFinish() {
            cancellationSignal.cancel()
            cancelledRequests.add(adRequestRefId)
            adBreakResponseListener.onTimeOut(createDummySapiBreakItem())
            trackRequests.remove(adRequestRefId)
        }
    }

    private fun createDummySapiBreakItem(): SapiBreakItem {
        return SapiBreakItem.builder().build().apply {
            refId = adRequestRefId
            // Measured up to the moment of timeout; for example, a start time of 1000 ms and a
            // timeout at 6000 ms gives 5000.
            adResolutionLatencyMs = System.currentTimeMillis() - adResolutionStartTimeForSkyhigh
            taken = AdTakenValue.TRY_TO_MONETIZE.value
            rCode = AdReturnCode.NO_AD_RESPONSE.value
        }
    }

    /**
     * Stops both the request and the timer, whereas cancelTimer alone leaves the request running.
     */
    fun cancelSignalAndTimer() {
        cancellationSignal.cancel()
        cancelTimer()
    }

    fun cancelTimer() {
        countDownTimer.cancel()
    }

    /**
     * Declared after countDownTimer, so the timer already exists when it is started.
     */
    init {
        countDownTimer.start()
    }
}
