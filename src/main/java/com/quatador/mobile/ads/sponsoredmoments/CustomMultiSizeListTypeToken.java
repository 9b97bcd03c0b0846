/*
 * Captures List<List<Integer>> so Gson can parse the custom multi-size list into width and height
 * pairs.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CustomMultiSizeListTypeToken extends TypeToken<List<List<Integer>>> {
    public CustomMultiSizeListTypeToken() {
        super();
    }
}
