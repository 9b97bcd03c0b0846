/*
 * A Gson-mapped result of a config parse, read back from cached JSON. The serialized names fix the
 * JSON keys, so the cached JSON must use these exact names. Each getter replaces a missing field
 * with an empty value, so callers never receive null.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GsonParserResult {

    @SerializedName("mPropertyValues")
    private HashMap<String, JsonElement> propertyValues;

    @SerializedName("mExperimentsMetaInfo")
    private HashMap<String, String> experimentsMetaInfo;

    @SerializedName("mCheckPoints")
    private List<Long> checkPoints;

    @SerializedName("mLogString")
    private String logString;

    public GsonParserResult(HashMap<String, JsonElement> propertyValues,
                            HashMap<String, String> experimentsMetaInfo,
                            List<Long> checkPoints, String logString) {
        this.propertyValues = propertyValues;
        this.experimentsMetaInfo = experimentsMetaInfo;
        this.checkPoints = checkPoints;
        this.logString = logString;
    }

    /**
     * The empty value is stored in the field, so later changes to the returned collection are
     * kept.
     */
    public List<Long> getCheckPoints() {
        if (checkPoints == null) {
            checkPoints = new ArrayList<>();
        }
        return checkPoints;
    }

    public HashMap<String, String> getExperimentsMetaInfo() {
        if (experimentsMetaInfo == null) {
            experimentsMetaInfo = new HashMap<>();
        }
        return experimentsMetaInfo;
    }

    public String getLogString() {
        if (logString == null) {
            logString = "";
        }
        return logString;
    }

    public HashMap<String, JsonElement> getPropertyValues() {
        if (propertyValues == null) {
            propertyValues = new HashMap<>();
        }
        return propertyValues;
    }

    /**
     * Only property values are checked, and the field is read directly: a result that has meta
     * info but no properties counts as empty.
     */
    public boolean isEmpty() {
        if (propertyValues == null || propertyValues.size() == 0) {
            return true;
        }
        return false;
    }
}
