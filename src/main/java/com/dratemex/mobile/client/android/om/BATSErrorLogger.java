/*
 * Turns open-measurement problems into VideoWarnEvent telemetry on a player. Each message starts
 * with an OMBatsErrorUtil label followed by details, is tagged with the OM warn code and the OM ad
 * source, and carries sticky parameters from the event creator. AdSessionWrapperFactory reads
 * player and eventCreator directly to send its own warnings in the same form.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

@InternalApi
public class BATSErrorLogger {
    /**
     * May be null; every log method then returns without logging.
     */
    public final VDMSPlayer player;
    /**
     * Public and mutable. It is built from custom reference data, so each warning carries that
     * ad's sticky parameters.
     */
    public OMTelemetryEventCreator eventCreator;

    /**
     * Only this constructor sets eventCreator; with the other one, warnings are skipped until
     * eventCreator is set.
     */
    public BATSErrorLogger(VDMSPlayer player, OMCustomReferenceData customReferenceData) {
        this.player = player;
        eventCreator = new OMTelemetryEventCreator(customReferenceData);
    }

    public BATSErrorLogger(VDMSPlayer player) {
        this.player = player;
    }

    /**
     * For example, an actual size of 6 and a limit of 5 give the label followed by " actualSize: 6
     * pendingAdSessionWrapperWarningSize: 5".
     */
    public void logPendingAdSessionWrapperWarningSizeExceeded(
            int actualSize,
            int pendingAdSessionWrapperWarningSize) {
        if (player == null || eventCreator == null) {
            return;
        }

        player.logEvent(new VideoWarnEvent(
                OMBatsErrorUtil.OM_WARN_CODE.toString(),
                OMBatsErrorUtil.PENDING_AD_SESSION_WRAPPER_WARNING_SIZE_EXCEEDED.toString()
                        + " actualSize: " + actualSize
                        + " pendingAdSessionWrapperWarningSize: " + pendingAdSessionWrapperWarningSize,
                EventSourceType.OM_AD_SRC,
                eventCreator.createStickyParameters()));
    }

    /**
     * The throwable is appended through its toString, so only its class name and message are sent,
     * not the stack trace.
     */
    public void logException(Throwable throwable) {
        if (player == null || eventCreator == null) {
            return;
        }

        player.logEvent(new VideoWarnEvent(
                OMBatsErrorUtil.OM_WARN_CODE.toString(),
                OMBatsErrorUtil.EXCEPTION.toString() + " throwable: " + throwable,
                EventSourceType.OM_AD_SRC,
                eventCreator.createStickyParameters()));
    }

    /**
     * As {@link #logException(Throwable)}, with a word on where it happened added to the message.
     */
    public void logException(Throwable throwable, String contextInfo) {
        if (player == null || eventCreator == null) {
            return;
        }

        player.logEvent(new VideoWarnEvent(
                OMBatsErrorUtil.OM_WARN_CODE.toString(),
                OMBatsErrorUtil.EXCEPTION.toString() + " throwable: " + throwable + " contextInfo: " + contextInfo,
                EventSourceType.OM_AD_SRC,
                eventCreator.createStickyParameters()));
    }

}
