/*
 * Captures the ArrayList<String> type so Gson can parse the creative-origin allow list despite
 * generic erasure.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CreativeOriginListTypeToken extends TypeToken<ArrayList<String>> {
    public CreativeOriginListTypeToken() {
        super();
    }
}
