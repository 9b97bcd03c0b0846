/*
 * Formats a nullable Date with a caller-supplied formatter, turning null into an empty string.
 */
package com.yahoo.mobile.client.android.mcs.util

import java.text.DateFormat
import java.util.Date

object DateUtils {
    fun Date?.formatToTimeText(formatter: DateFormat): String {
        return if (this == null) "" else formatter.format(this)
    }
}
