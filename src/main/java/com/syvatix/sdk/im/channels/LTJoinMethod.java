package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Join method constants, each with a fixed integer code that Jackson writes out in place of the
 * constant name.
 */
public enum LTJoinMethod {

    NORMAL(0),
    USER_QRCODE(1),
    MODERATOR_PHOME_JOIN(2),
    USER_SEARCH(3),
    MODERATOR__QRCODE(4);

    private final int value;

    LTJoinMethod(int value) {
        this.value = value;
    }

    @JsonValue
    public int getValue() {
        return value;
    }

}
