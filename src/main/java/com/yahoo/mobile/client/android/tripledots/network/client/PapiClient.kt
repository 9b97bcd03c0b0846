package com.yahoo.mobile.client.android.tripledots.network.client

import org.threeten.bp.Instant

/**
 * Builds "begin-end", "begin-", or "-end", and returns null when both are null.
 */
fun getValueForCreatedTs(begin: String? = null, end: String? = null): String? {
    return when {
        begin != null && end != null -> "$begin-$end"
        begin != null -> "$begin-"
        end != null -> {
            // An end at epoch zero throws IllegalStateException, and an unparsable end throws from
            // Instant.parse.
            check(Instant.parse(end).toEpochMilli() != 0L) { "end time should not be 1970-01-01T00:00:00Z" }
            "-$end"
        }
        else -> null
    }
}
