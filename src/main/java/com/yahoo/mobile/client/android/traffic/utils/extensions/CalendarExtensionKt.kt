package com.yahoo.mobile.client.android.traffic.utils.extensions

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import java.util.Calendar

/**
 * Extension function for [Calendar]. Construct a [CalendarConstraints.DateValidator] to validate
 * dates that are no earlier today and no later than the [Calendar] date itself.
 *
 * returns A [CalendarConstraints.DateValidator] that validates all dates in this list are valid.
 */
internal fun Calendar.validatorBackwardNow(): CalendarConstraints.DateValidator {
    // The lower bound is taken at call time, so a reused validator keeps that moment as its
    // earliest date.
    val dateValidatorMin = DateValidatorPointForward.now()
    // The upper bound is strictly before this calendar's millis, and both validators must pass for
    // a date to be selectable.
    val dateValidatorMax = DateValidatorPointBackward.before(timeInMillis)
    return CompositeDateValidator.allOf(listOf(dateValidatorMin, dateValidatorMax))
}
