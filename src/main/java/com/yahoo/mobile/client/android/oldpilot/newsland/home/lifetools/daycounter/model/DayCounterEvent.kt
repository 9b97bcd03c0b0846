package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model

import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

import kotlin.math.abs

/**
 * A UI model for day counter event with localized params
 */
data class DayCounterEvent(
    val id: Long,
    val title: String,
    val eventTime: Long,
    val lastUpdateTime: Long,
    val notifyEnabled: Boolean,
    /**
     * Number of days between today and [eventTime]. Zero if [eventTime] is today; positive for [Type.Accumulated] events.
     */
    val diffDays: Long,
    val type: Type,
    val displayDate: String,
    val displayYear: String,
    val displayTime: String = "$displayYear/$displayDate",
    val isToday: Boolean,
    @StringRes val statusDescResId: Int
) {

    /**
     * Get the number of days to display.
     *
     * @param maxDigits the max length of the number to display; if there are more digits in days count,
     * they will be replaced with '9'
     */
    fun getDisplayDays(@IntRange(from = 1) maxDigits: Int = DISPLAY_DAYS_MAX_DIGITS): Long {
        // Countdown events carry a negative or zero diffDays, so the sign is dropped and only the
        // magnitude is shown.
        var daysStr = abs(diffDays).toString()
        // Counts longer than maxDigits are clamped to all nines, e.g. 123456 days with 5 digits
        // shows 99999.
        if (daysStr.length > maxDigits) {
            daysStr = buildString {
                repeat(maxDigits) {
                    append("9")
                }
            }
        }
        return daysStr.toLong()
    }

    val itemTextColor: Color
        @Composable
        get() = when (type) {
            Type.Accumulated -> SuperTheme.colors.textPrimary
            // A countdown that falls today is drawn on a highlighted background, so it takes the
            // inverted text color.
            Type.Countdown -> if (isToday) SuperTheme.colors.textInverted else SuperTheme.colors.textPrimary
        }

    sealed class Type {
        data object Countdown : Type()
        data object Accumulated : Type()
    }

    companion object {
        //Day counter card will display max 5 digits; longer counts are shown as 99999
        private const val DISPLAY_DAYS_MAX_DIGITS = 5

        const val DATE_FORMAT_PATTERN = "M/d"
        const val YEAR_FORMAT_PATTERN = "yyyy"
    }
}
