package com.valsatec.mobile.client.android.opss.util

import com.dratemex.mobile.client.android.InternalApi
import java.util.Locale

@InternalApi
object BitrateHelper {

    fun humanReadableByteCount(bytes: Long, si: Boolean, isBits: Boolean): String {
        // When si is true the divisor is 1000, and when false it is 1024.
        val unit = if (si) 1000 else 1024
        // Values below the unit return early, so exp is at least 1 below and the prefix index
        // never goes negative.
        if (bytes < unit) return if (isBits) "$bytes b" else "$bytes B"
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        // Example: 1,500,000 with si false gives exp 2, prefix "Mi" and "1.4 MiB".
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString() + if (si) "" else "i"
        return if (isBits) java.lang.String.format(
            Locale.US,
            "%.1f %sb",
            bytes / Math.pow(unit.toDouble(), exp.toDouble()),
            pre
        ) else java.lang.String.format(
            Locale.US,
            "%.1f %sB",
            bytes / Math.pow(unit.toDouble(), exp.toDouble()),
            pre
        )
    }
}
