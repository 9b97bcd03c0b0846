/*
 * Names the date and time layouts that callers can ask for.
 */
package com.yahoo.mobile.client.android.tripledots

enum class TDSDateTimeFormat {
    YMD,
    YMDHM,
    YMDHM_24,
    HM,
    MD,
}
