/*
 * Collects optional event logging parameters in the inherited TypeSafeMap. Each chained setter
 * puts one value under a Config.EventParam key and returns this same map, so calls can be strung
 * together. Callers get an instance only through withDefaults, which first marks the event as a
 * user interaction, sets the reason code to user analytics and sets the space id to zero.
 */
package com.quatador.mobile.analytics.helper;

import androidx.annotation.NonNull;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.TypeSafeMap;

import java.util.List;
import java.util.Map;

/**
 * Parameter map containing optional parameters for event logging.
 */
@Deprecated
public final class EventParamMap extends TypeSafeMap {

    private EventParamMap() {
        // intentionally left blank
    }

    @NonNull
    public static EventParamMap withDefaults() {
        // These three are the only values seeded here; host name, SDK name, linked views,
        // parameter priority and custom params are put only when their setters are called.
        return new EventParamMap()
                .userInteraction(true)
                .reasonCode(Config.ReasonCode.USER_ANALYTICS)
                .eventSpaceId(0);
    }

    @NonNull
    public EventParamMap customParams(Map<String, ?> customParams) {
        put(Config.EventParam.CUSTOM_PARAMS, customParams);
        return this;
    }

    @NonNull
    public EventParamMap eventSpaceId(long eventSpaceId) {
        put(Config.EventParam.SPACE_ID, eventSpaceId);
        return this;
    }

    @NonNull
    public EventParamMap hostName(String hostName) {
        put(Config.EventParam.LOG_DIRECT_HOST_NAME, hostName);
        return this;
    }

    @NonNull
    public EventParamMap linkedViews(List<Map<String, String>> linkedViews) {
        put(Config.EventParam.LINKED_VIEWS, linkedViews);
        return this;
    }

    @NonNull
    public EventParamMap paramPriority(List<String> paramNames) {
        put(Config.EventParam.PARAM_PRIORITY, paramNames);
        return this;
    }

    @NonNull
    public EventParamMap reasonCode(Config.ReasonCode reasonCode) {
        put(Config.EventParam.REASON_CODE, reasonCode);
        return this;
    }

    @NonNull
    public EventParamMap sdkName(String sdkName) {
        put(Config.EventParam.SDK_NAME, sdkName);
        return this;
    }

    @NonNull
    public EventParamMap userInteraction(boolean userInteraction) {
        put(Config.EventParam.USER_INTERACTION, userInteraction);
        return this;
    }

}
