package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.analytics.OMStickyParameters;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of Open Measurement ad events: the OM event's name and ad length, and the sticky OM
 * session id, measurement providers, partner name and service script version.
 */
@InternalApi
class EventParamAnalyticsForOM extends EventParamAnalytics {

    @Override
    public void buildAnalyticsEventParams(OMAdTelemetryEvent event,
                                          SnoopyManager.ParamBuilder commonParamBuilder,
                                          VideoSession videoSession) {
        Map<String, Object> params = new HashMap<>();
        params.put(OathAdAnalytics.OM_KEY_EVENT.toString(), event.getOmEventName());
        params.put(OathAdAnalytics.AD_LNG.toString(), event.getAdDuration());
        commonParamBuilder.withExtraParams(params);
    }

    @Override
    public void buildStickyParameters(SnoopyManager.ParamBuilder commonParamBuilder,
                                      VideoSession videoSession) {
        OMStickyParameters stickyParameters = videoSession.getOMStickyParameters();
        if (stickyParameters == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(OathAdAnalytics.OMSID.toString(), stickyParameters.getOmsid());
        params.put(OathAdAnalytics.MSRPVD.toString(), stickyParameters.getMsrPvd());
        params.put(OathAdAnalytics.PRTNME.toString(), stickyParameters.getPartnerName());
        params.put(OathAdAnalytics.OMSVER.toString(), stickyParameters.getServiceScriptVersion());
        commonParamBuilder.withExtraParams(params);
    }

    @Override
    public void buildStickyParamsAndCalculateDuration(VideoSession videoSession,
                                                      SnoopyManager.ParamBuilder commonParamBuilder) {
        buildStickyParameters(commonParamBuilder, videoSession);
        OMAdTelemetryEvent lastAdEvent = videoSession.getOMAdtelemetryEvent();
        if (lastAdEvent != null) {
            // The ad watched percentage is taken against the length of the ad last reported.
            videoSession.setAdTotalDuration(lastAdEvent.getAdDuration());
        }
    }
}
