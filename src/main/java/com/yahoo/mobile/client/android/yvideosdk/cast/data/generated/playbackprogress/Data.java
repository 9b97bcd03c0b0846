/*
 * Gson model for the progress payload: currentTime and duration as boxed Double and uuid as a
 * string, each held privately behind getters and setters. Double keeps fractional values such as a
 * currentTime of 12.5 intact. A missing key leaves its getter returning null, so a caller
 * comparing currentTime with duration must null-check both before unboxing.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("currentTime")
    @Expose
    private Double currentTime;

    @SerializedName("duration")
    @Expose
    private Double duration;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    /**
     * 
     * @return
     *     The currentTime
     */
    public Double getCurrentTime() {
        return currentTime;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public Double getDuration() {
        return duration;
    }

    /**
     * 
     * @return
     *     The uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * 
     * @param currentTime
     *     The currentTime
     */
    public void setCurrentTime(Double currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(Double duration) {
        this.duration = duration;
    }

    /**
     * 
     * @param uuid
     *     The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
