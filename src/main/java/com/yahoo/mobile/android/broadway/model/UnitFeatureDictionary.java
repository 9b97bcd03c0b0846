/*
 * Maps unit feature names to UnitFeature entries read from the "unit_features" JSON field. It is
 * valid only when that map is present and non-empty.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UnitFeatureDictionary {
    public UnitFeatureDictionary(Map<String, UnitFeature> unitFeatureMap) {
        mUnitFeatures = unitFeatureMap;
    }

    private UnitFeatureDictionary() { }

    @SerializedName("unit_features")
    private Map<String, UnitFeature> mUnitFeatures;

    public Map<String, UnitFeature> getUnitFeatures() {
        return mUnitFeatures;
    }

    public boolean isValid() {
        return mUnitFeatures != null && !mUnitFeatures.isEmpty();
    }

    public String toString() {
        return "UnitFeatures: " + mUnitFeatures;
    }
}
