package com.syvatix.sdk.utils;

import java.util.UUID;

/**
 * Small helpers of the SDK.
 */
public class Utils {
    private Utils() {}

    /** A new transaction id for a request packet: a random UUID, 36 characters long. */
    public static String createTransId() {
        return UUID.randomUUID().toString();
    }
}
