package com.yahoo.com.yahoo.uda.yi13n.util;

/**
 * Time spans used by the instrumentation library.
 */
public class Constants {
    public static final long ONE_DAY_MILLISECONDS = 24L * 60 * 60 * 1000;

    public static final long ONE_YR_SECONDS = 365L * 24 * 60 * 60;
}
