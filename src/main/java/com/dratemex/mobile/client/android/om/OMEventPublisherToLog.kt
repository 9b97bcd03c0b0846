/*
 * Receives every OM playback and session event and, for each one, checks for an OM exception
 * stored earlier instead of forwarding the event anywhere. `setOMException` stores the throwable
 * and `clearOmException` resets it to null. Every event method then calls `logOmException`, which
 * reads that stored value. The callers decide the order, so events report whatever throwable was
 * last set and not yet cleared.
 */
package com.dratemex.mobile.client.android.om

import android.view.View
import com.iab.omid.library.yahooinc1.adsession.media.PlayerState
import com.iab.omid.library.yahooinc1.adsession.media.Position
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData
import java.util.Objects

@InternalApi
internal class OMEventPublisherToLog(customReferenceData: String) : OMEventPublisher {
    companion object

    /**
     * Holds the throwable from the last `setOMException` call until it is cleared or replaced;
     * null means there is nothing to report.
     */
    private var omException: Throwable? = null

    /**
     * Converts the reference data to its string form and delegates to the primary constructor.
     */
    constructor(customerReferenceData: OMCustomReferenceData)
        : this(customerReferenceData.toString())

    /**
     * Shared by every event method; the safe call skips the work entirely while no exception is
     * held.
     */
    private fun logOmException() {
        omException?.toString()
    }

    override fun clearOmException() {
        omException = null
    }

    override fun createSession() {
        logOmException()
    }

    override fun impressionOccurred() {
        logOmException()
    }

    override fun onAddFriendlyObstruction(view: View) {
        Objects.toString(view)
        logOmException()
    }

    /**
     * Only the stored exception is checked here; the three timing arguments are not read.
     */
    override fun onBufferFinish(
        currentPlayTimeMs: Long,
        timeAfterStallStartMs: Long,
        videoTimeoutMs: Long
    ) {
        logOmException()
    }

    override fun onBufferStart() {
        logOmException()
    }

    override fun onComplete() {
        logOmException()
    }

    override fun onFinish() {
        logOmException()
    }

    override fun onFirstQuartile() {
        logOmException()
    }

    override fun onMidpoint() {
        logOmException()
    }

    override fun onNonSkippableAdLoaded(autoplay: Boolean, position: Position) {
        Objects.toString(position)
        logOmException()
    }

    override fun onPaused() {
        logOmException()
    }

    override fun onPlayerStateChanged(playerState: PlayerState) {
        Objects.toString(playerState)
        logOmException()
    }

    override fun onRemoveAllFriendlyObstructions() {
        logOmException()
    }

    override fun onRemoveFriendlyObstruction(view: View) {
        Objects.toString(view)
        logOmException()
    }

    override fun onResumed() {
        logOmException()
    }

    override fun onStart(duration: Float, playerAudioLevel: Float) {
        logOmException()
    }

    override fun onThirdQuartile() {
        logOmException()
    }

    override fun onVolumeChanged(volumeBegin: Float, volumeEnd: Float) {
        logOmException()
    }

    override fun registerAdView(adView: View) {
        Objects.toString(adView)
        logOmException()
    }

    /**
     * Passing null has the same effect as `clearOmException`.
     */
    override fun setOMException(throwable: Throwable?) {
        omException = throwable
    }
}
