package com.yahoo.mobile.android.broadway.model;

/**
 * Enum holding supported configurations for keyboard, input field
 */
public enum Keyboard {
    /**
     * Each value is an int handed back by getValue() for configuring the input field.
     */
    SENTENCE(49153),
    TEXT(524289),
    NAME(532481),
    EMAIL(33),
    NUMBER(2),
    URL(17),
    PHONENUMBER(3),
    PASSWORD(129);

    Keyboard(int i) {
        value = i;
    }

    int value;

    public int getValue() {
        return value;
    }
}
