/*
 * Pairs a key/value string with a signature string; the two-argument constructor and
 * setKeyValuePair throw IllegalArgumentException for a pair that Util.isEmpty flags, while the
 * signature is never checked.
 */
package com.yahoo.mobile.client.share.logging;

import com.yahoo.mobile.client.share.util.Util;

/**
 * Holds a key/value pair string and its signature.
 */
public class Content {
    public String keyValuePair;
    public String signature;

    /**
     * Leaves both fields null, so a null key/value pair comes only from this constructor or from
     * writing the public field directly.
     */
    public Content() {
        keyValuePair = null;
        signature = null;
    }

    public Content(String aKeyValuePair, String aSignature) {
        if (Util.isEmpty(aKeyValuePair)) {
            throw new IllegalArgumentException("The keyValuePair parameter can not be null or empty.");
        }

        this.keyValuePair = aKeyValuePair;
        this.signature = aSignature;
    }

    public String getKeyValuePair() {
        return this.keyValuePair;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setKeyValuePair(String aKeyValuePair) {
        if (Util.isEmpty(aKeyValuePair)) {
            throw new IllegalArgumentException("The keyValuePair parameter can not be null or empty.");
        }

        this.keyValuePair = aKeyValuePair;
    }

    /**
     * Accepts any value, including null, unlike setKeyValuePair.
     */
    public void setSignature(String aSignature) {
        this.signature = aSignature;
    }
}
