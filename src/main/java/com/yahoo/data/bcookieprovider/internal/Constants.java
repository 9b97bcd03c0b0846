package com.yahoo.data.bcookieprovider.internal;

/**
 * Constants of the cookie provider.
 */
public class Constants {
    /** Lifetime of a cookie: one year. */
    public static final long ONE_YR_SECONDS = 365L * 24 * 60 * 60;

    /** Short lifetime given to a cookie whose B cookie reached its end of life: one day. */
    public static final long COOKIE_EXPIRED_SECONDS = 24L * 60 * 60;

    /** Digits of a lower-case hex string. */
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /** The 32 symbols that each five-bit group of a cookie id is written as. */
    public static final char[] ENCODE_ARRAY = "0123456789abcdefghijklmnopqrstuv".toCharArray();
}
