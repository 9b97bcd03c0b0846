/*
 * Turns ad-side warnings into VideoWarnEvent telemetry and hands them to a player. Every event
 * carries the warn code OMBatsErrorUtil.OM_WARN_CODE and the source OM_AD_SRC. Each log method
 * first resolves the weakly held player and drops the warning without error if the player is gone.
 * The two fixed messages are an enum prefix, a label and the given number.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;

import java.lang.ref.WeakReference;

@InternalApi
public class OMBatsErrorLog {
    /**
     * Held weakly so this logger does not keep the player reachable, which means get() can return
     * null at any call.
     */
    public final WeakReference<VDMSPlayer> playerRef;

    public OMBatsErrorLog(VDMSPlayer player) {
        this.playerRef = new WeakReference<>(player);
    }

    public void logDashTooManyEventMessages(int eventMessagesSize) {
        final VDMSPlayer player = playerRef.get();
        if (player == null) {
            return;
        }

        // The enum text already ends in a space, so a size of 12 gives
        // "logDashTooManyEventMessages  eventMessagesSize: 12", with two spaces.
        final VideoWarnEvent videoWarnEvent = new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(),
                OMBatsErrorUtil.DASH_TOO_MANY_EVENT_MESSAGES.toString() + " eventMessagesSize: " + eventMessagesSize,
                EventSourceType.OM_AD_SRC);
        player.logEvent(videoWarnEvent);
    }

    public void logDuplicateEventIdInLiveInStreamBreakManager(long eventId) {
        final VDMSPlayer player = playerRef.get();
        if (player == null) {
            return;
        }

        final VideoWarnEvent videoWarnEvent = new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(),
                OMBatsErrorUtil.DUPLICATE_EVENT_ID_IN_LIVE_INSTREAM_BREAK_MANAGER.toString() + " eventId: " + eventId,
                EventSourceType.OM_AD_SRC);
        player.logEvent(videoWarnEvent);
    }

    public void logWarning(String warning) {
        final VDMSPlayer player = playerRef.get();
        if (player == null) {
            return;
        }

        // Unlike the other two methods, the caller's text is used as the whole message, with no
        // prefix.
        final VideoWarnEvent videoWarnEvent =
            new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(), warning, EventSourceType.OM_AD_SRC);
        player.logEvent(videoWarnEvent);
    }
}
