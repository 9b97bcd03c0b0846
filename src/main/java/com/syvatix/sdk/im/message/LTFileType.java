/*
 * Lists two kinds of transferred file, each with its JSON string.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonValue;

public enum  LTFileType {

    TYPE_THUMBNAIL("Thumbnail"), // thumbnail file
    TYPE_FILE("file");           // file


    private final String value;
    private LTFileType(String value) {
        this.value = value;
    }

    /**
     * Jackson serializes each constant as this string, so TYPE_FILE appears as "file".
     */
    @JsonValue
    public String getValue() {
        return this.value;
    }

}
