/*
 * Implements IParser by decoding bytes to a string and having LoganSquare map it to a
 * CardResponse, which it returns together with that string. The constructor first registers the
 * style converters that LoganSquare needs for the style types. Null input or any exception yields
 * null, and exceptions are logged.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.BwPerfTracker;

import java.util.Map;

@Keep
public class CardResponseParser implements IParser<CardResponseContainer> {
    private static final String TAG = "CardResponseParser";

    public CardResponseParser() {
        // Registration happens for every new instance and must come before any parse.
        initParser();
    }

    private void initParser() {
        StyleParserUtils.registerStyleConverters();
    }

    @Override
    public CardResponseContainer parse(byte[] data) {
        // Passes null headers; the two-argument form does not read headers at all.
        return parse(data, null);
    }

    @Override
    public CardResponseContainer parse(byte[] data, Map<String, String> headers) {
        if (data != null) {
            try {
                long start = System.currentTimeMillis();
                // Decodes with the platform default charset.
                String responseString = new String(data);
                CardResponse response = LoganSquare.parse(responseString, CardResponse.class);
                // The recorded time covers both string decoding and LoganSquare parsing.
                BwPerfTracker.storeStats("Response Parsing", System.currentTimeMillis() - start);
                return new CardResponseContainer(response, responseString);
            } catch (Exception e) {
                BroadwayLog.e(TAG, "Invalid card response", e);
            }
        }

        return null;
    }
}
