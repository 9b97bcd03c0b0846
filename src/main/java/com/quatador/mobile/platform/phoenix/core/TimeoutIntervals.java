/*
 * A fixed set of security timeout choices. Each one holds its length in milliseconds and is tied
 * to one option view and one label string. viewId and lookup convert between values and view IDs,
 * and get converts a stored millisecond count back to a value. Both reverse lookups fall back to
 * ONE_MINUTE for anything they do not match.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.util.concurrent.TimeUnit;

enum TimeoutIntervals {
    /**
     * Lengths are stored in milliseconds: FIFTEEN_SECONDS is 15000, rising to 3600000 for
     * ONE_HOUR.
     */
    FIFTEEN_SECONDS(TimeUnit.SECONDS.toMillis(15)),
    ONE_MINUTE(TimeUnit.MINUTES.toMillis(1)),
    FIVE_MINUTES(TimeUnit.MINUTES.toMillis(5)),
    FIFTEEN_MINUTES(TimeUnit.MINUTES.toMillis(15)),
    THIRTY_MINUTES(TimeUnit.MINUTES.toMillis(30)),
    ONE_HOUR(TimeUnit.HOURS.toMillis(1));

    private final long mValue;

    // Constructor for enum to store the duration values in milliseconds
    TimeoutIntervals(long mValue) {
        this.mValue = mValue;
    }

    public long value() {
        return mValue;
    }

    /**
     * IDs run from _0 to _5 in order of increasing duration; ONE_MINUTE shares the default branch
     * and maps to _1.
     */
    public int viewId() {
        switch (this) {
            case FIFTEEN_SECONDS:
                return R.id.phoenix_security_timeout_0;
            case FIVE_MINUTES:
                return R.id.phoenix_security_timeout_2;
            case FIFTEEN_MINUTES:
                return R.id.phoenix_security_timeout_3;
            case THIRTY_MINUTES:
                return R.id.phoenix_security_timeout_4;
            case ONE_HOUR:
                return R.id.phoenix_security_timeout_5;
            case ONE_MINUTE:
            default:
                return R.id.phoenix_security_timeout_1;
        }
    }

    /**
     * Returns the localized label from resources; as in viewId, ONE_MINUTE is the default branch.
     */
    public String description(Context context) {
        switch (this) {
            case FIFTEEN_SECONDS:
                return context.getString(R.string.phoenix_security_timeout_15_seconds);
            case FIVE_MINUTES:
                return context.getString(R.string.phoenix_security_timeout_5_minutes);
            case FIFTEEN_MINUTES:
                return context.getString(R.string.phoenix_security_timeout_15_minutes);
            case THIRTY_MINUTES:
                return context.getString(R.string.phoenix_security_timeout_30_minutes);
            case ONE_HOUR:
                return context.getString(R.string.phoenix_security_timeout_1_hour);
            case ONE_MINUTE:
            default:
                return context.getString(R.string.phoenix_security_timeout_1_minute);
        }
    }

    /**
     * The inverse of viewId: an ID that matches none of the five checks, including _1, yields
     * ONE_MINUTE.
     */
    public static TimeoutIntervals lookup(int viewId) {
        if (viewId == R.id.phoenix_security_timeout_0) {
            return FIFTEEN_SECONDS;
        } else if (viewId == R.id.phoenix_security_timeout_2) {
            return FIVE_MINUTES;
        } else if (viewId == R.id.phoenix_security_timeout_3) {
            return FIFTEEN_MINUTES;
        } else if (viewId == R.id.phoenix_security_timeout_4) {
            return THIRTY_MINUTES;
        } else if (viewId == R.id.phoenix_security_timeout_5) {
            return ONE_HOUR;
        }
        return ONE_MINUTE;
    }

    /**
     * Only exact matches count: get(300000) gives FIVE_MINUTES, while get(120000), get(0) and
     * get(60000) all give ONE_MINUTE.
     */
    public static TimeoutIntervals get(long milliseconds) {
        if (milliseconds == FIFTEEN_SECONDS.value()) {
            return FIFTEEN_SECONDS;
        } else if (milliseconds == FIVE_MINUTES.value()) {
            return FIVE_MINUTES;
        } else if (milliseconds == FIFTEEN_MINUTES.value()) {
            return FIFTEEN_MINUTES;
        } else if (milliseconds == THIRTY_MINUTES.value()) {
            return THIRTY_MINUTES;
        } else if (milliseconds == ONE_HOUR.value()) {
            return ONE_HOUR;
        }
        return ONE_MINUTE;
    }
}
