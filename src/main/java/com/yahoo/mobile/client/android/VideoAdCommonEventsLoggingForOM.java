/*
 * Adds OM ad parameters before warn, error, stall, volume and incomplete events are logged, by
 * handing the work to the OM ad helper from EventParamAnalyticsFactory.
 */
package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

@InternalApi
class VideoAdCommonEventsLoggingForOM extends VideoAdCommonEventsLogging {

    public VideoAdCommonEventsLoggingForOM() {}

    @Override
    public void prepareToLogEvent(VideoSession videoSession, SnoopyManager.ParamBuilder commonParamBuilder) {
        // With no helper, the builder stays unchanged and the caller still logs the common
        // parameters.
        EventParamAnalytics eventParamAnalytics = EventParamAnalyticsFactory.getTypeToBuildEventParams(TelemetryEventType.OM_AD_EVENT);
        if (eventParamAnalytics != null) {
            eventParamAnalytics.buildStickyParamsAndCalculateDuration(videoSession, commonParamBuilder);
        }
    }
}
