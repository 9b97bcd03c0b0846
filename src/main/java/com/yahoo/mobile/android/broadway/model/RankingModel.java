/*
 * Holds a ranking model read from JSON through Gson field names: an id, a model type, and lists of
 * features keyed by name. Callers can merge in more feature maps later, either keeping or
 * replacing existing keys, and isValid tells whether the result is usable.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RankingModel {
    @SerializedName("model_id")
    private String mModelId;

    @SerializedName("type")
    private ModelType mType;

    @SerializedName("features")
    private ConcurrentHashMap<String, List<Feature>> mFeatures = new ConcurrentHashMap<>();

    public RankingModel(String modelId, ModelType modelType) {
        mModelId = modelId;
        mType = modelType;
    }

    /**
     * This no-argument constructor for deserialization lets the mFeatures initializer run, so JSON
     * without "features" still leaves an empty map.
     */
    private RankingModel() { }

    /**
     * Keys already present keep their list; for example, merging {a:[x2]} into {a:[x1]} leaves a
     * with [x1]. A null key or value makes ConcurrentHashMap throw NullPointerException.
     */
    public void addIfAbsentFeatures(Map<String, List<Feature>> featureMap) {
        for(Map.Entry<String, List<Feature>> entry : featureMap.entrySet()) {
            mFeatures.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    public void addOrReplaceFeatures(Map<String, List<Feature>> featureMap) {
        mFeatures.putAll(featureMap);
    }

    /**
     * The live map is returned, so callers' changes show up in this model.
     */
    public Map<String, List<Feature>> getFeatures() {
        return mFeatures;
    }

    public String getModelId() {
        return mModelId;
    }

    public ModelType getType() {
        return mType;
    }

    public boolean isValid() {
        return mFeatures != null && !mFeatures.isEmpty() && mType != null;
    }

    public String toString() {
        return "Model: " + mModelId + "(" + mType + ")";
    }

    public enum ModelType {
        LINEAR;

        /**
         * Upper-casing with Locale.ROOT makes "linear" give LINEAR on any device locale; any other
         * name throws IllegalArgumentException.
         */
        public static ModelType fromString(String string) {
            return ModelType.valueOf(string.toUpperCase(Locale.ROOT));
        }
    }
}
