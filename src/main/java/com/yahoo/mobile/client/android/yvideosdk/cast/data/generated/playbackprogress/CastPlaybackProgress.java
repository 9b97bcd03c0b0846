/*
 * Gson model for a progress message that binds the "event" and "data" keys to private fields
 * behind plain getters and setters. Gson reads and writes the fields directly by reflection, so
 * the accessors serve only Java callers. getData returns null when the JSON had no data object.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CastPlaybackProgress {

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("event")
    @Expose
    private String event;

    /**
     * 
     * @return
     *     The data
     */
    public Data getData() {
        return data;
    }

    /**
     * 
     * @return
     *     The event
     */
    public String getEvent() {
        return event;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 
     * @param event
     *     The event
     */
    public void setEvent(String event) {
        this.event = event;
    }

}
