/*
 * Maps channel roles to integer codes for JSON, so each role is written as its number, and create
 * turns a number back into a role.
 */
package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum LTChannelRole {
    NONE(0),
    OUTCAST(1),
    INVITED(2),
    PARTICIPANT(4),
    MODERATOR(8),
    ADMIN(16);


    private final int value;

    LTChannelRole(int value) {
        this.value = value;
    }

    @JsonCreator
    public static LTChannelRole create(int value) {
        // Zero, negatives and any code that matches no role exactly, such as 3 or 12, all give
        // NONE.
        if (value <= 0) return NONE;

        LTChannelRole[] roles = values();
        for (LTChannelRole role: roles) {
            if (value == role.getValue())
                return role;
        }
        return NONE;
    }

    @JsonValue
    public int getValue() {
        return value;
    }
}
