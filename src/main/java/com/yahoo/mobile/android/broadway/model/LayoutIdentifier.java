package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 
 * The object identifying a back-end layout for Broadway. Two identifiers are equal
 * when their template types are equal.
 * 
 */
@JsonObject
public class LayoutIdentifier implements Serializable {

    /**
     * The hash is cached straight away; with no type it is 31 * 17 = 527.
     */
    public LayoutIdentifier() {
        mHashCode = hashCode();
    }

    public LayoutIdentifier(String type) {
        mType = type;
        mHashCode = hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof LayoutIdentifier)) {
            return false;
        }

        LayoutIdentifier otherLayoutIdentifier = (LayoutIdentifier) o;

        // Only the type is compared; id, data references and instrumentation do not affect
        // equality.
        if (mType != null && !mType.equals(otherLayoutIdentifier.getType())
                || mType == null && otherLayoutIdentifier.getType() != null) {
            return false;
        }

        return true;
    }

    public List<String> getDataReferences() {
        return mDataReferences;
    }

    /**
     * Returns the value cached at construction or in the last setType(), not a fresh computation.
     */
    public int getHashCode() {
        return mHashCode;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getInstrumentation() {
        return mInstrumentation;
    }

    public String getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        // Example: a null type gives 17 * 31 + 0 = 527.
        hashCode = 31 * hashCode + (mType == null ? 0 : mType.hashCode());
        return hashCode;
    }

    public void setDataReferences(List<String> dataReferences) {
        mDataReferences = dataReferences;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstrumentation(Map<String, Object> instrumentationMap) {
        mInstrumentation = instrumentationMap;
    }

    /**
     * Changing the type changes the hash, so do not change it while the object is a key in a
     * hash-based collection.
     */
    public void setType(String type) {
        mType = type;
        mHashCode = hashCode();
    }

    /*
     * The list holding dataRef information bound to a layoutId. This value
     * is optional.
     */
    @JsonField(name = "dataref")
    private List<String> mDataReferences;
    
    /*
     * The hashCode for this object, cached on construction and whenever the
     * type changes.
     */
    private int mHashCode;

    /*
     * The id for this layout.
     */
    @JsonField
    private String id;

    /*
     * The instrumentation map for this layoutId.
     */
    @JsonField(name = "instrumentation")
    private Map<String, Object> mInstrumentation;

    /*
     * The type of the view for this layout.
     */
    @JsonField(name = "template")
    private String mType;
    
}
