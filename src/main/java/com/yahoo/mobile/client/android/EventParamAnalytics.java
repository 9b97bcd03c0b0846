package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

/**
 * Adds the parameters of one kind of telemetry event (and the sticky parameters that every later
 * event of its source repeats) to the common parameter builder before the event is logged.
 */
@InternalApi
public abstract class EventParamAnalytics {

    /** Adds the event's own parameters. */
    public abstract void buildAnalyticsEventParams(OMAdTelemetryEvent event,
                                                   SnoopyManager.ParamBuilder commonParamBuilder,
                                                   VideoSession videoSession);

    /** Adds the sticky parameters that the session holds for this source. */
    public abstract void buildStickyParameters(SnoopyManager.ParamBuilder commonParamBuilder,
                                               VideoSession videoSession);

    /**
     * Adds the sticky parameters and brings the session's ad duration up to date, for an event of
     * another type that comes from this source.
     */
    public abstract void buildStickyParamsAndCalculateDuration(VideoSession videoSession,
                                                               SnoopyManager.ParamBuilder commonParamBuilder);
}
