/*
 * Builds one analytics event and serializes it to JSON. The constructor merges reachability,
 * device and app data, app-defined properties, custom parameters and then the caller's page
 * params, in that order, into a fresh PageParams. It then adds event and page names and validates
 * the result. "_ts" and "_ms" entries in the caller's page params override the timestamp
 * arguments. toJSONObject writes short keys, and EventType maps each kind to the short code
 * written under "t", with a reverse lookup.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.Telemetry;
import com.yahoo.uda.yi13n.impl.Logger;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public  class Event {
    public static final String TAG = "Event";
    public final Event.EventType type;
    public final long sessionId;
    public final PageParams pageParams;
    public final LinkViews linkViews;
    public final ClickInfo clickInfo;
    /**
     * Not final because the constructor may replace the argument with a "_ts" value from the page
     * params; timeStampMs is replaced the same way from "_ms".
     */
    public int timeStampSeconds;
    public int timeStampMs;
    public final LocationData location;
    public final Telemetry telemetry;

    public Event(final Event.EventType type,
                 final long sessionId,
                 final String pageName,
                 final String eventName,
                 PageParams pageParams,
                 final LinkViews linkViews,
                 final ClickInfo clickInfo,
                 final JSONObject customParameters,
                 final int timeStampSeconds,
                 final int timeStampMs,
                 final LocationData location,
                 final ReachabilityData reachabilityData,
                 final DeviceData deviceData,
                 final CookieData cookieData,
                 final AppData appData,
                 final Telemetry telemetry,
                 final Properties appDefinedProperties,
                 final long firstLoadTimeMillis) {

        this.type = type;
        this.sessionId = sessionId;
        this.timeStampSeconds = timeStampSeconds;
        this.timeStampMs = timeStampMs;
        this.location = location;
        this.telemetry = telemetry;

        // Page params object for this event
        final PageParams finalPageParams =  new PageParams();

        // The caller's pageParams object is modified: "_ts" and "_ms" are removed even when their
        // values fail to parse, so they never reach the merged params.
        if(pageParams != null) {
            final String tempTimeStampSeconds = pageParams.get("_ts");
            final String tempTimeStampMs = pageParams.get("_ms");
            // Remove time stamp from page params
            pageParams.remove("_ts");
            pageParams.remove("_ms");
            // A parsable value replaces the argument, so "_ts" = "1700000000" sets
            // timeStampSeconds to 1700000000. A value such as "abc" is logged and the argument is
            // kept.
            if(!Utils.isEmpty(tempTimeStampSeconds)) {
                try {
                    this.timeStampSeconds = Integer.parseInt(tempTimeStampSeconds);
                } catch(NumberFormatException e) {
                    Logger.e(TAG, "update time stamp exception : " + e);
                }
            }
            if(!Utils.isEmpty(tempTimeStampMs)) {
                try {
                    this.timeStampMs = Integer.parseInt(tempTimeStampMs);
                } catch(NumberFormatException e) {
                    Logger.e(TAG, "update time stamp exception : " + e);
                }
            }
        }

        // Put reachability, device, app info and app defined properties into per-event page params
        Utils.addToPageParams(finalPageParams, reachabilityData, deviceData, appData, appDefinedProperties, firstLoadTimeMillis);

        // Put custom parameters into per-event page params
        Utils.addToPageParams(finalPageParams, customParameters);

        // Put the given page params into per-event page params
        Utils.addToPageParams(finalPageParams, pageParams);

        // Add in page metadata(_sn and _E)
        if(!Utils.isEmpty(eventName)) {
            // Added through addPair, so that method's key and empty-value checks apply to "_E".
            finalPageParams.addPair("_E", eventName);
        }

        // Only PAGEVIEW events carry the page name, stored as "_sn".
        if(type == Event.EventType.PAGEVIEW && !Utils.isEmpty(pageName)) {
            finalPageParams.addPair("_sn", pageName);
        }

        // Validate per-event page params
        finalPageParams.validate();

        // The merged params replace the caller's object. validate runs after "_E" and "_sn" are
        // added, so it sees them.
        this.pageParams = finalPageParams;

        this.linkViews = linkViews;
        this.clickInfo = clickInfo;
    }

    /**
     * The 1000L literal makes the product a long and avoids int overflow. For example, 1700000000
     * s and 250 ms give 1700000000250.
     */
    public long getTimeStampMillis() {
        return timeStampSeconds * 1000L + timeStampMs;
    }

    /**
     * Keys are "t" for the type code, "s" for the session, "_ts" and "_ms" for the time and "pp"
     * for the page params. "lv", "ci", "_loc" and "_telemetry" appear only when set. A
     * JSONException is logged and the partly filled object is returned.
     */
    public JSONObject toJSONObject() {
        final JSONObject resultJSONObject = new JSONObject();

        try {
            resultJSONObject.put("t", type.toString());
            resultJSONObject.put("s", sessionId);
            resultJSONObject.put("_ts", timeStampSeconds);
            resultJSONObject.put("_ms", timeStampMs);
            resultJSONObject.put("pp", pageParams.toJSONObject());
            if(linkViews != null) {
                resultJSONObject.put("lv", linkViews.toJSONArray());
            }
            if(clickInfo != null) {
                resultJSONObject.put("ci", clickInfo.toJSONObject());
            }
            if(location != null) {
                resultJSONObject.put("_loc", location.toJSONObject());
            }
            if(telemetry != null) {
                resultJSONObject.put("_telemetry", telemetry.toJSONObject());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Error happened when converting event to json object", e);
        }

        return resultJSONObject;
    }

    public enum EventType {
        PAGEVIEW, EVENT, CLICK, LINKVIEWS, DUMMY, EXCEPTION, ORIENTATION_CHANGE, TELEMETRY;

        /**
         * Returns the short code written under "t". The default branch returns "" and is reached
         * only by a constant that has no case.
         */
        @Override
        public String toString() {
            switch (this) {
                case PAGEVIEW:
                    return "pv";
                case EVENT:
                    return "ev";
                case CLICK:
                    return "cl";
                case LINKVIEWS:
                    return "lv";
                case DUMMY:
                    return "dummy";
                case EXCEPTION:
                    return "exception";
                case ORIENTATION_CHANGE:
                    return "orient_change";
                case TELEMETRY:
                    return "telemetry";
                default:
                    return "";
            }
        }
        /**
         * Reverse of toString. Unknown codes, including "dummy", yield DUMMY, and a null type
         * throws NullPointerException.
         */
        public EventType eventTypeForString(final String type) {
            if(type.equals("pv")) {
                return EventType.PAGEVIEW;
            } else if(type.equals("ev")) {
                return EventType.EVENT;
            } else if(type.equals("cl")) {
                return EventType.CLICK;
            } else if(type.equals("lv")) {
                return EventType.LINKVIEWS;
            } else if(type.equals("exception")) {
                return EventType.EXCEPTION;
            } else if(type.equals("orient_change")) {
                return EventType.ORIENTATION_CHANGE;
            } else if(type.equals("telemetry")) {
                return EventType.TELEMETRY;
            } else {
                return EventType.DUMMY;
            }
        }
    }
}
