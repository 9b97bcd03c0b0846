package com.yahoo.uda.yi13n;

import com.yahoo.uda.yi13n.impl.Logger;

import org.json.JSONObject;

/**
 * Telemetry event follows the schema below;
 * Each telemetry event contains two fields:
 * 1. A telemetry type and
 * 2. Some data refers to the type above
 */
public class Telemetry {

    /**
     * The TAG for the Telemetry class.
     */
    public static final String TAG = "Telemetry";


    /**
     * Placeholder for json key for telemetry type
     */
    protected static final String JSON_KEY_TELEMETRY_TYPE = "telemtype";


    /**
     * Placeholder for json key for telemetry data
     */
    protected static final String JSON_KEY_TELEMETRY_DATA = "data";


    /**
     * Telemetry event type
     */

    public final YI13N.TelemetryEventType eventType;

    /**
     * Stored as a plain string and written into the JSON under "data" without being parsed.
     */
    public final String data;

    /**
     * Neither argument is checked; a null eventType only fails inside toJSONObject.
     */
    public Telemetry(final YI13N.TelemetryEventType eventType, final String data) {
        this.eventType = eventType;
        this.data = data;
    }


    /**
     * Converts the Telemetry object into a JSONObject
     *
     * @return A JSONObject representing the Telemetry object
     */
    public JSONObject toJSONObject() {
        // On any failure the partly built object is still returned, so a caller may get only the
        // type key or an empty object.
        JSONObject obj = new JSONObject();
        try {
            // Writes the numeric code, not the enum name, so it must match
            // TelemetryEventType.typeForVal when read back.
            obj.put(JSON_KEY_TELEMETRY_TYPE, eventType.getVal());
            obj.put(JSON_KEY_TELEMETRY_DATA, data);
        } catch (Exception e) {
            Logger.e(TAG, "Error happened when converting telemetry to json object", e);
        }
        return obj;
    }

}
