/*
 * Describes a weighted feature built from an array of unit feature ids, read by Gson from
 * unit_feature_ids and weight. A nested record holds one evaluation: its float value and each unit
 * feature's value in the order they were added.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Feature {
    public static class EvaluationDetails {
        private float mValue = 0;
        private HashMap<String, Object> mUnitFeatureValues = new HashMap<String, Object>();
        private List<String> mUnitFeatureOrder = new ArrayList<String>();
        /**
         * Puts the value under id and appends id to the order list. Adding the same id twice lists
         * it twice, and both times it prints the latest value.
         */
        public void addUnitFeatureValues(String id, Object value) {
            mUnitFeatureValues.put(id, value);
            mUnitFeatureOrder.add(id);
        }

        public HashMap<String, Object> getUnitFeatureValues() {
            return mUnitFeatureValues;
        }

        public float getValue() {
            return mValue;
        }

        public void setValue(float v) {
            mValue = v;
        }

        public String toString() {
            return toStringWithIndentation("");
        }
        
        /**
         * Prints the value first, then one line per recorded id in insertion order, each prefixed
         * by indentation and ending with a comma. For example, value 0.5 with id a set to 3 gives
         * value = 0.5, a newline, then the indentation, a = 3, a comma and a newline.
         */
        public String toStringWithIndentation(String indentation) {
            StringBuffer sb = new StringBuffer();
            sb.append("value = ");
            sb.append(String.valueOf(getValue()));
            sb.append("\n");
            for (String id: mUnitFeatureOrder) {
                sb.append(indentation);
                sb.append(id);
                sb.append(" = ");
                sb.append(mUnitFeatureValues.get(id).toString());
                sb.append(",\n");
            }
            return sb.toString();
        }
    }
    /**
     * Outside code must supply ids and a weight; Gson can still build instances through this
     * constructor by reflection.
     */
    private Feature(){ }
    
    public Feature(String[] ufIds, float w) {
        mUnitFeatureIds = ufIds;
        mWeight = w;
    }
    
    public  EvaluationDetails getEvaluationDetails() {
        return mEvaluationDetails;
    }
    
    public String[] getUnitFeatureIds() {
        return mUnitFeatureIds;
    }
    
    public float getWeight() {
        return mWeight;
    }
    
    /**
     * Valid only with at least one unit feature id; both a null array and an empty one fail.
     */
    public boolean isValid() {
        return (mUnitFeatureIds != null && mUnitFeatureIds.length != 0);
    }
    
    public void setEvaluationDetails(EvaluationDetails d) {
        mEvaluationDetails = d;
    }
    
    public String toString() {
        return "f:" + Arrays.toString(mUnitFeatureIds) + " w:" + mWeight; 
    }

    @SerializedName("unit_feature_ids")
    private String[] mUnitFeatureIds;
    
    @SerializedName("weight")
    private float mWeight;
    
    /**
     * Transient, so Gson neither reads nor writes it; it is set only through setEvaluationDetails.
     */
    private transient EvaluationDetails mEvaluationDetails;
}
