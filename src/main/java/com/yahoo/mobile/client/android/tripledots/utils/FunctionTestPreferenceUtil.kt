/*
 * Reads a stored schedule time from the private preference file tds_function_test.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

object FunctionTestPreferenceUtil {
    private const val SCHEDULED_TIME = "function_test_schedule_time"

    val scheduledTime: Long
        get() {
            val context = ContextRegistry.getApplicationContext()
            return context.getSharedPreferences("tds_function_test", Context.MODE_PRIVATE)
                .getLong(SCHEDULED_TIME, now())
        }
}
