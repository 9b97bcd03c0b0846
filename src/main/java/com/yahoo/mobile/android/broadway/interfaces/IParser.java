package com.yahoo.mobile.android.broadway.interfaces;

import java.util.Map;

/**
 * Generic interface for all parser of generic type {@code T}.
 * @param <T> a generic type for the parser.
 */
public interface IParser<T> {
    /**
     * The second overload also takes response headers, for parsers whose result depends on them.
     */
    T parse(final byte[] bytes);
    T parse(final byte[] bytes, final Map<String, String> headers);
}
