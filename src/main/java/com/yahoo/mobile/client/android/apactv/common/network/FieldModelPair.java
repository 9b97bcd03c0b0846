package com.yahoo.mobile.client.android.apactv.common.network;

import android.util.Pair;

/**
 * Pairs a JSON field name (first) with the JsonModel parsed from it (second).
 */
public class FieldModelPair extends Pair<String, JsonModel> {

    /**
     * Constructor for a Pair.
     *
     * @param fieldName the first object in the Pair
     * @param model     the second object in the pair
     */
    public FieldModelPair(String fieldName, JsonModel model) {
        super(fieldName, model);
    }
}
