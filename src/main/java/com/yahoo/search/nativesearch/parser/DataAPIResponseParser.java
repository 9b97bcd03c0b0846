/*
 * Turns raw response bytes into a String for the broadway parser interface. Before decoding, it
 * lets Util read debug settings from the request parameters.
 */
package com.yahoo.search.nativesearch.parser;

import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.search.nativesearch.util.Util;

import java.util.Map;

public class DataAPIResponseParser implements IParser<String> {
    @Override
    public synchronized String parse(byte[] data, Map<String, String> params) {
        Util.setDebugMode(params);
        if (data != null) {
            // Decodes with the platform default charset.
            return new String(data);
        } else {
            return null;
        }
    }

    @Override
    public String parse(byte[] data) {
        // Passes null as params, so Util.setDebugMode receives null on this path.
        return parse(data, null);
    }
}
