/*
 * Describes a timed marker whose start and end arrive from JSON in seconds, along with display
 * strings; the getters convert the times to milliseconds.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Marker {

    @SerializedName("start_time")
    public long startTimeSec;

    @SerializedName("end_time")
    public long endTimeSec;

    @SerializedName("color")
    public String color;

    @SerializedName("icon")
    public String icon;

    @SerializedName("action")
    public String action;

    @SerializedName("type")
    public String type;

    @SerializedName("header")
    public String header;

    @SerializedName("expand_action_label")
    public String expandActionLabel;

    /**
     * Subtracts after both ends are scaled, so 10 s to 25 s gives 25000 − 10000 = 15000 ms; the
     * result is negative if end precedes start.
     */
    public long getDurationMs() {
        return getEndTimeMs() - getStartTimeMs();
    }

    public long getEndTimeMs() {
        return endTimeSec * 1000;
    }

    public long getStartTimeMs() {
        return startTimeSec * 1000;
    }
}
