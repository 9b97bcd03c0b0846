package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Contains parsed results from YCONFIG remote servires as well as YCONFIG local cache.
 * The results are consumed by configs on the client.
 */
public class ParserResult {
    /**
     * Mandatory field. Used in gson deserialization. Do not remove.
     */
    @SerializedName("mPropertyValues")
    private HashMap<PropertyKey, ValueQueue> propertyValues;
    /**
     * Mandatory field. Used in gson deserialization. Do not remove.
     */
    @SerializedName("mExperimentsMetaInfo")
    private HashMap<String, String> experimentsMetaInfo;
    /**
     * Mandatory field. Used in gson deserialization. Do not remove.
     */
    @SerializedName("mCheckPoints")
    private List<Long> checkPoints;

    /**
     * Optional field. Used in gson deserialization. Default log-string.
     */
    @SerializedName("mLogString")
    private String logString = "";

    /**
     * Parameterized constructor
     *
     * @param propertyValues     values as parsed
     * @param experimentMetaInfo experiment info
     * @param checkPoints        checkpoint scheduler
     * @param logString          log string from the payload
     */
    public ParserResult(HashMap<PropertyKey, ValueQueue> propertyValues,
                        HashMap<String, String> experimentMetaInfo,
                        Set<Long> checkPoints,
                        String logString) {

        this.propertyValues = propertyValues;
        this.experimentsMetaInfo = experimentMetaInfo;
        // The set is copied into a list so the field matches its serialized type. A null set
        // leaves the field null until getCheckPoints is called.
        if (checkPoints != null) {
            this.checkPoints = new ArrayList<>(checkPoints);
        }
        // A null logString overrides the "" default.
        this.logString = logString;
    }

    /**
     * Function lazily initializes checkpoints if necessary
     *
     * @return list of checkpoints
     */
    public List<Long> getCheckPoints() {
        if (checkPoints == null) {
            checkPoints = new ArrayList<>();
        }
        return checkPoints;
    }

    /**
     * Function lazily initializes experiment info if necessary
     *
     * @return map of experiment meta info
     */
    public HashMap<String, String> getExperimentsMetaInfo() {
        if (experimentsMetaInfo == null) {
            experimentsMetaInfo = new HashMap<>();
        }
        return experimentsMetaInfo;
    }

    /**
     * Function for returning log-string.
     *
     * @return returns the log string for this result.
     */
    public String getLogString() {
        return logString;
    }

    /**
     * Function lazily initializes property-values if necessary
     *
     * @return map of all valiues from source
     */
    public HashMap<PropertyKey, ValueQueue> getPropertyValues() {
        if (propertyValues == null) {
            propertyValues = new HashMap<>();
        }
        return propertyValues;
    }

    /**
     * Function indiocates if the parserResult is empty for whatever reason.
     *
     * @return true of emty false otherwise.
     */
    public boolean isEmpty() {
        // Reads the field directly, so it does not create the map the way getPropertyValues does.
        return propertyValues == null || propertyValues.size() == 0;
    }
}
