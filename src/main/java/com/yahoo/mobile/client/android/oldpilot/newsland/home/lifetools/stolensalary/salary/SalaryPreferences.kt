/*
 * Stores the salary tracker's settings and timer state in one shared-preferences file, and each
 * value is read with a fixed default when it is absent. Doubles are kept as floats, so they come
 * back with only float precision. Each save opens its own editor and applies on its own, so
 * several saves are not written as one atomic change.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary

import android.content.Context
import android.content.SharedPreferences

class SalaryPreferences(context: Context) {
    /**
     * Mode 0 is Context.MODE_PRIVATE, and every getter and setter uses this one file.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, 0)

    fun getMonthlySalary(): Double {
        // Returns 50000 when nothing is saved. Saved values pass through float, so 12345678.9
        // reads back as 12345679.0.
        return sharedPreferences.getFloat(KEY_MONTHLY_SALARY, 50000.0f).toDouble()
    }

    fun saveMonthlySalary(salary: Double) {
        val editor = sharedPreferences.edit()
        editor.putFloat(KEY_MONTHLY_SALARY, salary.toFloat())
        // apply changes the in-memory values at once and writes to disk in the background, and it
        // reports no failure to the caller.
        editor.apply()
    }

    fun getMonthlyHours(): Double {
        // The default is 176, so with both defaults hasValidSalarySettings is already true before
        // anything is saved.
        return sharedPreferences.getFloat(KEY_MONTHLY_HOURS, 176.0f).toDouble()
    }

    fun saveMonthlyHours(hours: Double) {
        val editor = sharedPreferences.edit()
        editor.putFloat(KEY_MONTHLY_HOURS, hours.toFloat())
        editor.apply()
    }

    fun getCurrentEarnings(): Double {
        return sharedPreferences.getFloat(KEY_CURRENT_EARNINGS, 0.0f).toDouble()
    }

    fun saveCurrentEarnings(earnings: Double) {
        val editor = sharedPreferences.edit()
        editor.putFloat(KEY_CURRENT_EARNINGS, earnings.toFloat())
        editor.apply()
    }

    fun getTimerRunningState(): Boolean {
        return sharedPreferences.getBoolean(KEY_TIMER_RUNNING, false)
    }

    fun saveTimerRunningState(isRunning: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_TIMER_RUNNING, isRunning)
        editor.apply()
    }

    fun getPauseTimestamp(): Long {
        return sharedPreferences.getLong(KEY_PAUSE_TIMESTAMP, 0L)
    }

    fun savePauseTimestamp(timestamp: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(KEY_PAUSE_TIMESTAMP, timestamp)
        editor.apply()
    }

    fun getElapsedTime(): Long {
        return sharedPreferences.getLong(KEY_ELAPSED_TIME, 0L)
    }

    /**
     * The value is stored as a raw Long, and the parameter name gives its unit as seconds.
     */
    fun saveElapsedTime(seconds: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(KEY_ELAPSED_TIME, seconds)
        editor.apply()
    }

    fun hasValidSalarySettings(): Boolean {
        // Both values must be strictly positive, so a salary or hours of zero or below fails. This
        // is the same guard that getPerSecondEarnings uses.
        return getMonthlySalary() > 0.0 && getMonthlyHours() > 0.0
    }

    companion object {
        private const val PREF_NAME = "salary_tracker_prefs"
        private const val KEY_MONTHLY_SALARY = "monthly_salary"
        private const val KEY_MONTHLY_HOURS = "monthly_hours"
        private const val KEY_CURRENT_EARNINGS = "current_earnings"
        private const val KEY_TIMER_RUNNING = "timer_running"
        private const val KEY_PAUSE_TIMESTAMP = "pause_timestamp"
        private const val KEY_ELAPSED_TIME = "elapsed_time"
    }
}
