package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

object TimeUtils {

    const val DATE_FORMAT_MD = "MM/dd"
    const val DATE_FORMAT_YMD = "yyyy/MM/dd"
    /**
     * The "a" marker produces the AM/PM text, which can then be swapped for REPLACEMENT_AM or
     * REPLACEMENT_PM. For example, 13:05 formats as "PM1:05".
     */
    const val DATE_FORMAT_HM = "ah:mm"
    const val DATE_FORMAT_YMDHM = "$DATE_FORMAT_YMD $DATE_FORMAT_HM"
    const val DATE_FORMAT_YMDHM_24 = "$DATE_FORMAT_YMD HH:mm"
    /**
     * The 'Z' is a quoted literal, not a zone pattern, so the formatter must be set to UTC for the
     * output to be correct.
     */
    const val ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val ISO8601_FORMAT_WITH_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    val REPLACEMENT_AM: String by lazy { string(R.string.tds_time_am) }
    val REPLACEMENT_PM: String by lazy { string(R.string.tds_time_pm) }
}
