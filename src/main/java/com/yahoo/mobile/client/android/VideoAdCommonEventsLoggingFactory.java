/*
 * Chooses a parameter helper for an event source: an OM ad source gets a new
 * VideoAdCommonEventsLoggingForOM on each call, while null or any other source gets null, which
 * onEvent treats as skip logging.
 */
package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;

@InternalApi
public class VideoAdCommonEventsLoggingFactory {

    public static VideoAdCommonEventsLogging getEventType(EventSourceType eventSrcType) {
        if ((eventSrcType != null) && eventSrcType.equals(EventSourceType.OM_AD_SRC)) {
            return new VideoAdCommonEventsLoggingForOM();
        }
        return null;
    }
}
