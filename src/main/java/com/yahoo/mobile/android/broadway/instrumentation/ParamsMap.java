/*
 * String-keyed HashMap that each instrumentation info's addToParams fills.
 */
package com.yahoo.mobile.android.broadway.instrumentation;

import java.util.HashMap;

/**
 * Parameters map for instrumentation
 */

public class ParamsMap extends HashMap<String, Object> {

    public ParamsMap() {
    }

}
