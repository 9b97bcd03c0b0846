/*
 * Turns each measurement callback into a text debug event and logs it through the player. The text
 * is the callback's label plus, when one is attached, the toString of the current exception. The
 * multiplexer sets the exception before each dispatched call and clears it afterwards. During that
 * call the field holds the first publisher's failure for the same dispatch, or null if there was
 * none. One OPSSDebugEventOM object is reused for every event.
 */
package com.dratemex.mobile.client.android.om;

import android.view.View;

import com.iab.omid.library.yahooinc1.adsession.media.InteractionType;
import com.iab.omid.library.yahooinc1.adsession.media.PlayerState;
import com.iab.omid.library.yahooinc1.adsession.media.Position;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.OPSSDebugEventOM;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

@InternalApi
public class OMEventPublisherToOPSS implements OMEventPublisher {

    /**
     * The same event object is changed and logged on every call, so only its latest text is held.
     */
    public final OPSSDebugEventOM debugEvent;
    public final VDMSPlayer player;
    public Throwable exception;

    public OMEventPublisherToOPSS(final OMCustomReferenceData referenceData, final VDMSPlayer player) {
        this.player = player;
        // Starts as a ClassCastException, whose text is appended to any event forwarded before the
        // first setOMException or clearOmException.
        this.exception = new ClassCastException();
        this.debugEvent = new OPSSDebugEventOM(referenceData);
    }

    @Override
    public void createSession() {
        forwardDebugEvent("createSession");
    }

    @Override
    public void registerAdView(final View view) {
        forwardDebugEvent("registerAdView");
    }

    @Override
    public void onNonSkippableAdLoaded(final boolean playerSkipControlsShown, final Position position) {
        forwardDebugEvent("onNonSkippableAdLoaded");
    }

    @Override
    public void onStart(final float duration, final float playerAudioLevel) {
        // Only onStart adds its arguments. A duration of 30.0 with level 1.0 gives
        // "onStart{duration=30.0 playerAudioLevel=1.0}".
        forwardDebugEvent("onStart{duration=" + duration + " playerAudioLevel=" + playerAudioLevel + "}");
    }

    @Override
    public void onResumed() {
        forwardDebugEvent("onResumed");
    }

    @Override
    public void onPaused() {
        forwardDebugEvent("onPaused");
    }

    @Override
    public void impressionOccurred() {
        forwardDebugEvent("impressionOccurred");
    }

    @Override
    public void onFirstQuartile() {
        forwardDebugEvent("onFirstQuartile");
    }

    @Override
    public void onMidpoint() {
        forwardDebugEvent("onMidPoint");
    }

    @Override
    public void onBufferStart() {
        forwardDebugEvent("onBufferStart");
    }

    @Override
    public void onBufferFinish(long adPosition, long videoPosition, long duration) {
        forwardDebugEvent("onBufferFinish");
    }

    @Override
    public void onThirdQuartile() {
        forwardDebugEvent("onThirdQuartile");
    }

    @Override
    public void onComplete() {
        forwardDebugEvent("onComplete");
    }

    @Override
    public void onAddFriendlyObstruction(final View view) {
        forwardDebugEvent("onAddFriendlyObstruction");
    }

    @Override
    public void onRemoveFriendlyObstruction(final View view) {
        forwardDebugEvent("onRemoveFriendlyObstruction");
    }

    @Override
    public void onRemoveAllFriendlyObstructions() {
        forwardDebugEvent("onRemoveAllFriendlyObstructions");
    }

    @Override
    public void onVolumeChanged(final float deviceVolume, final float clientVolume) {
        forwardDebugEvent("onVolumeChanged");
    }

    @Override
    public void onFinish() {
        // The trailing newline puts any appended exception text on the next line.
        forwardDebugEvent("onFinish\n");
    }

    @Override
    public void onPlayerStateChanged(final PlayerState playerState) {
        forwardDebugEvent("onPlayerStateChanged");
    }

    @Override
    public void adUserInteraction(InteractionType interactionType) {
        forwardDebugEvent("adUserInteraction");
    }

    @Override
    public void setOMException(Throwable t) {
        // Holds the value until clearOmException, so every event forwarded in between carries this
        // exception's text.
        exception = t;
    }

    @Override
    public void clearOmException() {
        exception = null;
    }

    public final void forwardDebugEvent(String method) {
        // No separator is added. "onPaused" with no exception stays "onPaused", while an
        // IllegalStateException("x") gives "onPausedjava.lang.IllegalStateException: x".
        String textToForward = method + (exception == null ? "" : exception.toString());
        debugEvent.setTextToForward(textToForward);
        player.logEvent(debugEvent);
    }

}
