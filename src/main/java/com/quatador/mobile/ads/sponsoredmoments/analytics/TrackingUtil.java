package com.quatador.mobile.ads.sponsoredmoments.analytics;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;

import java.util.Map;

public class TrackingUtil {
    /**
     * Each event is declared with its lowercase event name string.
     */
    public enum SMAdEvents {
        SPONSORED_MOMENTS_PROMOTION_VIEW_CTA("sponsored_moments_promotion_view_cta");

        public final String eventName;

        private SMAdEvents(String name) {
            this.eventName = name;
        }
    }

    /**
     * Logs a user's action on a sponsored moments ad under the event's name, the given params
     * layered onto the default ones.
     */
    public static void logSponsorsMomentAdEvent(SMAdEvents event, Config.EventTrigger trigger, Map<String, Object> data) {
        EventParamMap eventParamMap = EventParamMap.withDefaults();
        if (data != null) {
            eventParamMap.customParams(data);
        }
        OathAnalytics.logEvent(event.eventName, Config.EventType.STANDARD, trigger, eventParamMap.userInteraction(true));
    }
}
