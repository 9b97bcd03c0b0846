/*
 * Declares the ad measurement lifecycle callbacks that each publisher receives. The
 * implementations here feed the OM SDK session, BATS telemetry and OPSS debug events.
 * OMEventMultiplexer dispatches each call reflectively to a list of publishers, in list order.
 */
package com.dratemex.mobile.client.android.om;

import android.view.View;

import com.iab.omid.library.yahooinc1.adsession.media.InteractionType;
import com.iab.omid.library.yahooinc1.adsession.media.PlayerState;
import com.iab.omid.library.yahooinc1.adsession.media.Position;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public interface OMEventPublisher {
    void impressionOccurred();

    void onStart(float duration, float playerAudioLevel);

    void onFirstQuartile();

    void onMidpoint();

    void onBufferStart();

    void onBufferFinish(long adPosition, long videoPosition, long duration);

    void onThirdQuartile();

    void onComplete();

    void onResumed();
    
    void onPaused();

    void registerAdView(View view);

    void onFinish();

    void onVolumeChanged(float deviceVolume, float v);

    void onAddFriendlyObstruction(View view);

    void onRemoveFriendlyObstruction(View view);

    void onRemoveAllFriendlyObstructions();

    void onNonSkippableAdLoaded(boolean playerSkipControlsShown, Position position);

    void createSession();

    /**
     * The multiplexer calls this before each dispatched method and clearOmException after it, even
     * when the method throws.
     */
    void setOMException(Throwable t);

    void clearOmException();

    void onPlayerStateChanged(PlayerState playerState);

    /**
     * This default does nothing, so publishers that ignore user interaction need not override it.
     */
    default void adUserInteraction(InteractionType interactionType) {
    }
}
