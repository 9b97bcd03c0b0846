package com.dratemex.mobile.client.android.comscore

import com.dratemex.mobile.client.android.InternalApi
import java.text.ParseException
import java.text.SimpleDateFormat

@InternalApi
object AirDateUtil {

    /**
     * @param date A String formatted as yyyy-MM-dd'T'HH:mm:ss'Z'
     * @return A String with the same date, formatted as yyyy-MM-dd
     */
    @Throws(ParseException::class)
    fun parseDateForComscore(date: String?): String? {

        // A null date short-circuits to null, so the caller's fallback applies without any parsing
        // attempt.
        if (date == null) return null;

        // Both formatters are built per call because SimpleDateFormat is not thread-safe; 'Z' is a
        // literal here, so no zone offset is read.
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val outputDateFormat = SimpleDateFormat("yyyy-MM-dd")

        return try {
            val result = inputDateFormat.parse(date)
            outputDateFormat.format(result)
        } catch (exception: ParseException) {
            // An unparseable date yields null instead of throwing, despite the declared
            // ParseException.
            null
        }
    }
}
