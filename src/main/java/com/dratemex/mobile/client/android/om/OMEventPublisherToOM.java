/*
 * Drives an OM SDK ad session for one break item. createSession must run first: it gathers
 * verification resources, then builds the context, configuration, session and event objects, and
 * starts the session. Later callbacks forward to adEvents, mediaEvents or adSession. These fields
 * are null before createSession and after onFinish, so a call outside that window throws
 * NullPointerException. onFinish ends the session and keeps the WebView reachable for one more
 * second through a shared static handler.
 */
package com.dratemex.mobile.client.android.om;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.yahooinc1.adsession.AdEvents;
import com.iab.omid.library.yahooinc1.adsession.AdSession;
import com.iab.omid.library.yahooinc1.adsession.AdSessionConfiguration;
import com.iab.omid.library.yahooinc1.adsession.AdSessionContext;
import com.iab.omid.library.yahooinc1.adsession.CreativeType;
import com.iab.omid.library.yahooinc1.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.yahooinc1.adsession.ImpressionType;
import com.iab.omid.library.yahooinc1.adsession.Owner;
import com.iab.omid.library.yahooinc1.adsession.Partner;
import com.iab.omid.library.yahooinc1.adsession.media.InteractionType;
import com.iab.omid.library.yahooinc1.adsession.media.MediaEvents;
import com.iab.omid.library.yahooinc1.adsession.media.PlayerState;
import com.iab.omid.library.yahooinc1.adsession.media.Position;
import com.iab.omid.library.yahooinc1.adsession.media.VastProperties;
import com.dratemex.mobile.client.android.HandlerExtensionsKt;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.util.ArrayList;

/**
 * Adapter to OMSDK library
 */
@InternalApi
public class OMEventPublisherToOM implements OMEventPublisher {

    /**
     * Created once at class initialization. The no-argument Handler constructor binds it to the
     * Looper of the thread doing that initialization.
     */
    public static final PostDelayHandler handler = new PostDelayHandler();
    public final WhiteListChecker whiteListChecker;
    public final BATSErrorLogger batsErrorLogger;
    public final LiveInStreamBreakItem breakItem;
    public final Partner partner;
    public final OMCustomReferenceData referenceData;

    /**
     * Filled through the collector during createSession, then handed to the session context as its
     * verification script resources.
     */
    public ArrayList verificationResources;
    public AdSession adSession;
    public AdSessionContext adSessionContext;
    public AdEvents adEvents;
    public MediaEvents mediaEvents;

    public OMEventPublisherToOM(final LiveInStreamBreakItem breakItem, final Partner partner,
                 final OMCustomReferenceData referenceData, final VDMSPlayer player, OMFactory factory) {
        this.breakItem = breakItem;
        this.partner = partner;
        this.referenceData = referenceData;
        this.whiteListChecker = WhiteListChecker.getINSTANCE();
        this.batsErrorLogger = factory.createBatsLogger(player, referenceData);
    }

    public void createSession() {
        verificationResources = new ArrayList();
        // The break item walks its VAST infos with this collector, which appends to
        // verificationResources.
        OMVerificationResourceCollector collector = new OMVerificationResourceCollector(this, verificationResources);
        breakItem.visitVastInfos(collector);

        // With no resources, the method throws before any session object exists. The message
        // includes the reference data and the raw JSON payload to aid diagnosis.
        if (verificationResources.isEmpty()) {
            String errorMessage =
                    "customReferenceData=" + referenceData + " json=" + breakItem.getJsonCdataPayload();
            throw new EmptyVerificationScriptResourcesException(errorMessage);
        }
        // Relies on OMSDK having been created already. getINSTANCE returns the static instance,
        // which is null until createAndActivateOMSDK runs.
        String serviceScript = OMSDK.getINSTANCE().getOmidJsServiceContent();

        // No content URL is given, and the custom reference data is passed in its OM string form.
        adSessionContext = AdSessionContext.createNativeAdSessionContext(partner, serviceScript, verificationResources,
                null, referenceData.asOMString());

        // Declares a video creative with viewable impressions, native ownership of both impression
        // and media events, and verification scripts not isolated.
        AdSessionConfiguration config = AdSessionConfiguration
                .createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.VIEWABLE, Owner.NATIVE,
                        Owner.NATIVE, false);

        adSession = AdSession.createAdSession(config, adSessionContext);

        // AdEvents and MediaEvents are both created before start, as the OM SDK requires for event
        // objects on a session.
        adEvents = AdEvents.createAdEvents(adSession);

        mediaEvents = MediaEvents.createMediaEvents(adSession);

        adSession.start();
    }

    @Override
    public void setOMException(Throwable t) {
        // no-op. Default implementation as pub chaining is only relevant in the OPSS debug handler
    }

    @Override
    public void clearOmException() {
        // no-op. Default implementation as pub chaining is only relevant in the OPSS debug handler
    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        mediaEvents.playerStateChange(playerState);
    }

    @Override
    public void impressionOccurred() {
        adEvents.impressionOccurred();
    }

    @Override
    public void onStart(float duration, float playerAudioLevel) {
        mediaEvents.start(duration, playerAudioLevel);
    }

    public void onFirstQuartile() {
        mediaEvents.firstQuartile();
    }

    @Override
    public void onMidpoint() {
        mediaEvents.midpoint();
    }

    @Override
    public void onBufferStart() {
        mediaEvents.bufferStart();
    }

    /**
     * Only the buffer end is signalled. The positions and duration are used by the BATS publisher,
     * not here.
     */
    @Override
    public void onBufferFinish(long adPosition, long videoPosition, long duration) {
        mediaEvents.bufferFinish();
    }

    @Override
    public void onThirdQuartile() {
        mediaEvents.thirdQuartile();
    }

    @Override
    public void onComplete() {
        mediaEvents.complete();
    }

    @Override
    public void onResumed() {
        mediaEvents.resume();
    }

    @Override
    public void onPaused() {
        mediaEvents.pause();
    }

    @Override
    public void registerAdView(View view) {
        this.adSession.registerAdView(view);
    }

    @Override
    public void onFinish() {
        // finish runs while the session is still referenced. The fields are nulled afterwards so
        // later callbacks cannot report into an ended session.
        this.adSession.finish();

        mediaEvents = null;
        adSession = null;
        adEvents = null;

        // Keep the web view referenced for one more second before the context is released.
        KeepWebViewFor1SecondRunnable pruner = new KeepWebViewFor1SecondRunnable(adSessionContext.getWebView());
        // The runnable holds the WebView for 1000 ms. The WebView is read before adSessionContext
        // is nulled below, because it comes from that context.
        HandlerExtensionsKt.safePostDelayed(handler, pruner, 1000L/*ms*/);

        // Now null the context
        adSessionContext = null;
    }

    @Override
    public void onVolumeChanged(float deviceVolume, float clientVolume) {
        // The OM SDK receives only the client volume, and deviceVolume is ignored.
        this.mediaEvents.volumeChange(clientVolume);
    }

    public void onAddFriendlyObstruction(View view) {
        // Every obstruction is registered as VIDEO_CONTROLS with a null reason.
        this.adSession.addFriendlyObstruction(view, FriendlyObstructionPurpose.VIDEO_CONTROLS, null);
    }

    public void onRemoveFriendlyObstruction(View view) {
        this.adSession.removeFriendlyObstruction(view);
    }

    public void onRemoveAllFriendlyObstructions() {
        this.adSession.removeAllFriendlyObstructions();
    }

    public void onNonSkippableAdLoaded(boolean playerSkipControlsShown, Position position) {
        // Builds non-skippable VAST properties from the skip-controls flag and the position, then
        // reports the ad as loaded.
        VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(playerSkipControlsShown,
                position);
        adEvents.loaded(vastProperties);
    }

    /**
     * An empty subclass whose only role is to serve as the type of the shared static handler.
     */
    public static final class PostDelayHandler extends Handler {
    }

    @InternalApi
    public static class KeepWebViewFor1SecondRunnable extends SafeRunnable {
        /**
         * Holding this reference until the runnable runs is the runnable's whole effect.
         */
        public final WebView webView;

        public KeepWebViewFor1SecondRunnable(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void safeRun() {
            // No op. This runnable exists so that object ref is held for a min 1 second.
        }
    }

    @Override
    public void adUserInteraction(InteractionType interactionType) {
        mediaEvents.adUserInteraction(interactionType);
    }
}
