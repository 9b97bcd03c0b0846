/*
 * Captures List<List<Integer>> so Gson can parse the supported size list into width and height
 * pairs.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PrebidSizeListTypeToken extends TypeToken<List<List<Integer>>> {
    public PrebidSizeListTypeToken() {
        super();
    }
}
