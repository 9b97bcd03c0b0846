/*
 * Manages open-measurement ad session wrappers for one player by listening to its telemetry. The
 * constructor registers an inner listener on the player, and every event passes through that
 * listener's onEvent, which checks for the main thread, dispatches to a per-type handler and logs
 * any exception. A break-item-created event builds a wrapper and queues it by OM ad id in arrival
 * order. A started event discards the queued wrappers ahead of the matching one, then loads it and
 * starts it with the latest container view, layout event and overlay info, which other events keep
 * current. A player-released or OM-disabled event releases every pending wrapper and detaches from
 * the player.
 */
package com.dratemex.mobile.client.android.om;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.AbstractLiveInStreamBreakItemEvent;
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ContainerViewChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemCreatedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.OMDisabledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.SsaiMetaTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Listens to the {@link VDMSPlayer} telemetry to decide when to create, start and release
 * {@link OMAdSessionWrapper} instances.
 */
@InternalApi
public class AdSessionWrapperFactory implements CollectorTelemetryListener {

    /**
     * Once more wrappers than this are pending, each registration logs a warning; the wrappers are
     * still kept.
     */
    private static final int PENDING_AD_SESSION_WRAPPER_WARNING_SIZE = 5;
    /**
     * Keyed by OM ad id. Insertion order matters because the started handler walks from the oldest
     * entry and drops every entry before the match.
     */
    public final LinkedHashMap<String, OMAdSessionWrapper> pendingAdSessionWrappers;
    @NonNull
    public final VDMSPlayer player;
    public final MainThreadAsserter mainThreadAsserter;
    public final AdSessionTelemetryListener telemetryListener;
    public final OMFactory factory;

    /**
     * Replaced on each created or started event and after a listener exception, and null before
     * the first of these. registerAdSessionWrapper reads it without a check, so a logger must
     * already be set before that method runs.
     */
    public BATSErrorLogger batsErrorLogger;

    /**
     * Handed to a wrapper when it starts. It is set by the constructor, updateContainer or a
     * container-view event, and cleared on release.
     */
    @Nullable
    public View containerView;

    /**
     * Overlay info handed to a starting wrapper. It is reset to an empty list when the container
     * view changes or the factory releases, so overlays reported for an earlier view are not
     * passed on.
     */
    @NonNull
    public AdOverlayInfoEvent adOverlayInfoEvent;
    /**
     * The most recent layout change, passed on start. It is null until one arrives and again after
     * release.
     */
    public ContainerLayoutChangedEvent layoutChangedEvent;

    /**
     * Registering the listener here means the factory stays attached to the player until release()
     * runs, either directly or through a release or OM-disabled event.
     */
    public AdSessionWrapperFactory(VDMSPlayer player, View containerView, OMFactory factory) {
        this.containerView = containerView;
        this.pendingAdSessionWrappers = new LinkedHashMap<>();
        this.player = player;
        this.factory = factory;
        this.telemetryListener = new AdSessionTelemetryListener();
        mainThreadAsserter = factory.createMainThreadAsserter();
        player.addTelemetryListener(telemetryListener);
        adOverlayInfoEvent = new AdOverlayInfoEvent(new ArrayList<>());
    }

    public static AdSessionWrapperFactory createAdSessionWrapperFactory(VDMSPlayer player,
                                                                        View view) {
        // Uses a freshly created OMFactory.
        return createAdSessionWrapperFactory(player, view, new OMFactory());
    }

    public static AdSessionWrapperFactory createAdSessionWrapperFactory(VDMSPlayer player,
                                                                        View view,
                                                                        OMFactory omFactory) {
        return new AdSessionWrapperFactory(player, view, omFactory);
    }

    /**
     * Queues a new wrapper under the item's OM ad id. If the id is already queued, put keeps the
     * key at its original position in the LinkedHashMap, the old wrapper is released and a
     * duplicate warning is logged.
     */
    public final void registerAdSessionWrapper(AbstractLiveInStreamBreakItemEvent telemetryEvent) {
        LiveInStreamBreakItem breakItem = telemetryEvent.getLiveInStreamBreakItem();
        String id = breakItem.getOmAdId();
        OMAdSessionWrapper wrapper =
                factory.createAdSessionWrapper(factory.getPartner(), telemetryEvent, player);
        final OMAdSessionWrapper existingWrapper = pendingAdSessionWrappers.put(id, wrapper);
        if (existingWrapper != null) {
            VDMSPlayer loggerPlayer = batsErrorLogger.player;
            if (loggerPlayer != null) {
                loggerPlayer.logEvent(new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(),
                        OMBatsErrorUtil.DUPLICATE_AD_EVENT_SESSION.toString()
                                + " customReferenceData: " + telemetryEvent.getOmCustomReferenceData()
                                + " duplicateId: " + breakItem.getId(),
                        EventSourceType.OM_AD_SRC, batsErrorLogger.eventCreator.createStickyParameters()));
            }
            existingWrapper.release();
        }

        // For example, a sixth pending wrapper gives size 6, which is greater than 5, so a warning
        // is logged; the map is not trimmed.
        final int size = pendingAdSessionWrappers.size();
        if (size > PENDING_AD_SESSION_WRAPPER_WARNING_SIZE) {
            batsErrorLogger.logPendingAdSessionWrapperWarningSizeExceeded(size, PENDING_AD_SESSION_WRAPPER_WARNING_SIZE);
        }
    }

    /**
     * Does nothing until a BATS logger exists. Otherwise it writes to the local log and, if the
     * logger has a player, also sends a warning event that includes the breadcrumb.
     */
    public final void logError(@NonNull Exception e, String breadCrumb) {
        if (batsErrorLogger == null) {
            return;
        }
        OMBatsErrorUtil error = OMBatsErrorUtil.AD_SESSION_WRAPPER_FACTORY_EXCEPTION;
        VDMSPlayer loggerPlayer = batsErrorLogger.player;
        TinyLoggerBase.Companion.logE("BATSErrorLogger", error.toString() + ", player= " + loggerPlayer, e);
        if (loggerPlayer != null) {
            loggerPlayer.logEvent(new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(),
                    error.toString() + " throwable: " + e + " contextInfo: " + breadCrumb,
                    EventSourceType.OM_AD_SRC, batsErrorLogger.eventCreator.createStickyParameters()));
        }
    }

    public void release() {
        // Detaching first stops new events from reaching the factory while it is being cleared.
        player.removeTelemetryListener(telemetryListener);
        for (OMAdSessionWrapper wrapper : pendingAdSessionWrappers.values()) {
            // Each release is caught separately, so one failing wrapper does not stop the rest
            // from being released.
            try {
                wrapper.release();
            } catch (Exception e) {
                logError(e, "exception during wrapper release()");
            }
        }
        pendingAdSessionWrappers.clear();
        containerView = null;
        adOverlayInfoEvent = new AdOverlayInfoEvent(new ArrayList<>());
        layoutChangedEvent = null;
    }

    /**
     * Sets the video container view used when starting ad sessions.
     *
     * @param containerView the video container view
     */
    public void updateContainer(View containerView) {
        this.containerView = containerView;
    }

    /**
     * Receives the player's telemetry; every handler below is reached through onEvent.
     */
    public final class AdSessionTelemetryListener implements CollectorTelemetryListener {

        /**
         * Releases the factory once the player is released.
         *
         * @param event event
         */
        @Override
        public void processTelemetryEvent(PlayerReleasedEvent event) {
            AdSessionWrapperFactory.this.release();
        }

        @Override
        public void processTelemetryEvent(LiveInStreamBreakItemCreatedEvent telemetryEvent) {
            // The logger is rebuilt for each event, so its warnings carry this item's custom
            // reference data.
            batsErrorLogger = factory.createBatsLogger(player, telemetryEvent.getOmCustomReferenceData());
            registerAdSessionWrapper(telemetryEvent);
        }

        @Override
        public void processTelemetryEvent(AdOverlayInfoEvent event) {
            adOverlayInfoEvent = event;
        }

        @Override
        public void processTelemetryEvent(ContainerViewChangedEvent telemetryEvent) {
            View containerView = telemetryEvent.getView();
            AdSessionWrapperFactory.this.containerView = containerView;
            // Overlay info that was reported for the previous view is dropped.
            adOverlayInfoEvent = new AdOverlayInfoEvent(new ArrayList<>());
        }

        @Override
        public void processTelemetryEvent(ContainerLayoutChangedEvent telemetryEvent) {
            AdSessionWrapperFactory.this.layoutChangedEvent = telemetryEvent;
        }

        @Override
        public void onEvent(TelemetryEvent telemetryEvent) {
            // Every handler runs inside this try block. A call off the main thread throws before
            // dispatch, and any handler exception is logged instead of propagating to the player.
            // The logger is rebuilt with null reference data because the failing event's data is
            // not at hand.
            try {
                mainThreadAsserter.assertMainThread();
                CollectorTelemetryListener.super.onEvent(telemetryEvent);
            } catch (Exception e) {
                batsErrorLogger = factory.createBatsLogger(player, null);
                logError(e, telemetryEvent.toString());
            }
        }

        @Override
        public void processTelemetryEvent(LiveInStreamBreakItemStartedEvent telemetryEvent) {
            // First makes sure a wrapper exists for the started id, registering it late with a
            // warning if no created event came. It then consumes the queue from the oldest entry
            // until it reaches that id.
            batsErrorLogger = factory.createBatsLogger(player, telemetryEvent.getOmCustomReferenceData());

            final LiveInStreamBreakItem breakItem = telemetryEvent.getLiveInStreamBreakItem();
            String adBreakItemStartedId = breakItem.getOmAdId();
            if (!pendingAdSessionWrappers.containsKey(adBreakItemStartedId)) {
                breakItem.toString();
                VDMSPlayer loggerPlayer = batsErrorLogger.player;
                if (loggerPlayer != null) {
                    loggerPlayer.logEvent(new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(),
                            OMBatsErrorUtil.LATE_CREATION_FOR_ID.toString() + " id: " + adBreakItemStartedId,
                            EventSourceType.OM_AD_SRC, batsErrorLogger.eventCreator.createStickyParameters()));
                }
                registerAdSessionWrapper(telemetryEvent);
            }

            final Iterator<Map.Entry<String, OMAdSessionWrapper>> iterator =
                    pendingAdSessionWrappers.entrySet().iterator();

            // Wrappers queued before the started one are pruned; the started one is loaded and started.
            while (iterator.hasNext()) {
                final Map.Entry<String, OMAdSessionWrapper> entry = iterator.next();
                String key = entry.getKey();
                // Each visited entry is removed, the match included, so a wrapper is started at
                // most once. Entries queued after the match stay pending. For example, with queue
                // [a, b, c] and b starting, a is released and logged, b is removed and started,
                // and c remains.
                iterator.remove();

                if (Objects.equals(adBreakItemStartedId, key)) {
                    final OMAdSessionWrapper value = entry.getValue();
                    // status 1 marks a successful load, 0 a failed one
                    try {
                        // If loading throws for missing verification scripts, a status-0 event is
                        // logged and the wrapper is not started.
                        value.onLoaded();
                        player.logEvent(new SsaiMetaTelemetryEvent(player.getCurrentMediaItem(),
                                breakItem, 1));
                    } catch (EmptyVerificationScriptResourcesException e) {
                        player.logEvent(new SsaiMetaTelemetryEvent(player.getCurrentMediaItem(),
                                breakItem, 0));
                        return;
                    }
                    value.onStart(telemetryEvent, containerView, layoutChangedEvent, adOverlayInfoEvent);
                    return;
                } else {
                    entry.getValue().release();
                    VDMSPlayer loggerPlayer = batsErrorLogger.player;
                    if (loggerPlayer != null) {
                        loggerPlayer.logEvent(new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(),
                                OMBatsErrorUtil.AD_SESSION_WRAPPER_FACTORY_PRUNED_UNUSED_WRAPPER.toString()
                                        + " id: " + key,
                                EventSourceType.OM_AD_SRC, batsErrorLogger.eventCreator.createStickyParameters()));
                    }
                }
            }
            // Like any exception from a handler, this one is caught and logged by onEvent.
            throw new NoSuchElementException("did not find id="
                    + adBreakItemStartedId
                    + "in pendingAdSessionWrappers");
        }

        @Override
        public void processTelemetryEvent(OMDisabledEvent omDisabledEvent) {
            // Disabling OM tears the factory down the same way a player release does.
            AdSessionWrapperFactory.this.release();
        }
    }
}
