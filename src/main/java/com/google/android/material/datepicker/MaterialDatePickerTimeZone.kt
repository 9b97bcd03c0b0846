@file:JvmName("MaterialDatePickerTimeZone")

package com.google.android.material.datepicker

import java.util.Calendar
import java.util.TimeZone

/**
 * MaterialDatePicker selects days as UTC midnights. These helpers carry a local date across:
 * setSelectionWithWorkaround selects the day that timestamp falls on in timeZone (rather than its
 * UTC day), and convertMaterialDatePickerResultTimestamp turns the picked UTC day back into that
 * day in timeZone at hourOfDay:minute.
 */
fun MaterialDatePicker.Builder<Long>.setSelectionWithWorkaround(
    timestamp: Long,
    timeZone: TimeZone,
): MaterialDatePicker.Builder<Long> {
    val local = Calendar.getInstance(timeZone).apply { timeInMillis = timestamp }
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }
    return setSelection(utc.timeInMillis)
}

fun convertMaterialDatePickerResultTimestamp(
    utcDateMillis: Long,
    timeZone: TimeZone,
    hourOfDay: Int,
    minute: Int,
): Long {
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcDateMillis }
    return Calendar.getInstance(timeZone).apply {
        clear()
        set(
            utc.get(Calendar.YEAR),
            utc.get(Calendar.MONTH),
            utc.get(Calendar.DAY_OF_MONTH),
            hourOfDay,
            minute,
        )
    }.timeInMillis
}
