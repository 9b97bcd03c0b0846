package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;
import com.yahoo.android.yconfig.internal.utils.Utils;

/**
 * This class holds a property value object. It provides
 * method to retrieve fields, also entry-point for debug info.
 */
public class PropertyValue {

    /**
     * Earliest in milliseconds the underlying value is valid.
     */
    @SerializedName("mEffectiveStartDate")
    private long startDate;

    /**
     * Latest in milliseconds the underlying value is valid.
     */
    @SerializedName("mEffectiveEndDate")
    private long endDate;

    /**
     * Underlying value.
     */
    @SerializedName("mValue")
    private Object value;

    /**
     * Parameterized Constructor
     *
     * @param value     the new value
     * @param start     earliest valid time of the value
     * @param end       latest valid time of the value
     * @param validTime current valid time
     */
    public PropertyValue(Object value, long start, long end, long validTime) {
        this.value = value;
        this.startDate = start * 1000;
        this.endDate = end * 1000;

        // Outside the window, both dates become -1, which marks the value as having no window.
        if (!Utils.isTimeValid(this.startDate, this.endDate, validTime)) {
            this.startDate = -1;
            this.endDate = -1;
        }
    }

    /**
     * Parameterized Constructor
     *
     * @param value the new value
     * @param start earliest valid time of the value
     * @param end   latest valid time of the value
     */
    public PropertyValue(Object value, long start, long end) {
        this.value = value;
        this.startDate = start * 1000;
        this.endDate = end * 1000;
        if (!Utils.isTimeValid(this.startDate, this.endDate, System.currentTimeMillis())) {
            this.startDate = -1;
            this.endDate = -1;
        }
    }

    /**
     * Debug method.
     *
     * @return
     */
    public String debugInfo() {
        StringBuilder output = new StringBuilder();
        if (value != null) {
            output.append("property value" + value + "\n");
        }
        output.append("start date : " + startDate + " **** end date : " + endDate + "\n");
        return output.toString();
    }

    /**
     * Accessor for the latest valid time of the value.
     *
     * @return
     */
    public long getEndDate() {
        return endDate;
    }

    /**
     * Accessor for the earliest valid time of the value.
     *
     * @return
     */
    public long getStartDate() {
        return startDate;
    }

    /**
     * Accesror for the underlying settings value.
     *
     * @return
     */
    public Object getValue() {
        return value;
    }
}
