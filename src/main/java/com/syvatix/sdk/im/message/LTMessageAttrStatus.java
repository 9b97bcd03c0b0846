/*
 * Message attribute states, written to JSON as their numbers, 0 for none and 1 for pinned.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonValue;

public enum LTMessageAttrStatus {
    STATUS_NONE(0),
    STATUS_PIN(1),;

    private final int value;

    LTMessageAttrStatus(int value) {
        this.value = value;
    }

    @JsonValue
    public int getValue() {
        return value;
    }
}
