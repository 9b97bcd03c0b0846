package com.yahoo.search.nativesearch.listener;

import com.yahoo.mobile.android.broadway.interfaces.IParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Parser of the Data API requests: the response body is handed on as UTF-8 text, unparsed; the
 * callers read it as JSON themselves.
 */
public class RequestErrorListener implements IParser<String> {

    @Override
    public String parse(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String parse(byte[] bytes, Map<String, String> headers) {
        return parse(bytes);
    }
}
