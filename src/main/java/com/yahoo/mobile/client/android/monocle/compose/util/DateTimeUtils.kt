/*
 * Builds countdown labels, each paired with a theme color, for products and promotions, picking
 * the coarsest unit that fits. Product labels take a remaining duration, while promotion labels
 * take an end timestamp and subtract the current clock, so their result changes from call to call.
 * Both must run in composition because they read string resources and the theme.
 */
package com.yahoo.mobile.client.android.monocle.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor

internal object DateTimeUtils {

    data class TimeLeft(val text: String, val color: Color)

    @Composable
    fun getProductTimeLeft(remaining: Long): TimeLeft {
        /**
         * Truncates toward zero, so 1999 ms gives 1 second; zero or a negative remaining time
         * means the product is closed.
         */
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remaining)
        return when {
            seconds <= 0 ->
                TimeLeft(
                    stringResource(R.string.ymnc_product_close),
                    MNCTheme.colors.textSecondary
                )

            seconds < 60 ->
                TimeLeft(
                    stringResource(R.string.ymnc_product_timeleft_seconds, seconds),
                    MNCTheme.colors.textPrice
                )

            else -> {
                // Example: 90000 ms gives 90 seconds and 1 minute, shown in the price color;
                // 7200000 ms gives 120 minutes, so it falls through to 2 hours in the secondary
                // color.
                val minutes = floor(seconds / 60.0).toLong()
                when {
                    minutes < 60 -> TimeLeft(
                        stringResource(R.string.ymnc_product_timeleft_minutes_seconds, minutes),
                        MNCTheme.colors.textPrice
                    )

                    else -> {
                        val hours = floor(seconds / 3600.0).toLong()
                        when {
                            hours < 24 ->
                                TimeLeft(
                                    stringResource(R.string.ymnc_product_timeleft_hours_minutes, hours),
                                    MNCTheme.colors.textSecondary
                                )

                            else -> {
                                // Reached only at 86400 seconds or more; for example, 90000
                                // seconds gives 1 day.
                                val days = floor(seconds / 86400.0).toLong()
                                TimeLeft(
                                    string(R.string.ymnc_product_timeleft_days_hours, days),
                                    MNCTheme.colors.textSecondary
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun getPromotionTimeLeft(endInMillis: Long): TimeLeft {
        // An end time that has already passed gives negative seconds, which still lands in the
        // minutes branch.
        val remaining = endInMillis - System.currentTimeMillis()
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remaining)
        return when {
            // True below 3600 seconds; 5400 seconds fails this test and gives 1 hour below.
            seconds / 60.0 < 60 -> {
                val minutes = floor(seconds / 60.0).toLong()
                TimeLeft(
                    stringResource(R.string.ymnc_promotion_time_left_minutes, minutes),
                    MNCTheme.colors.textPrice
                )
            }

            seconds / 3600.0 < 24 -> {
                val hours = floor(seconds / 3600.0).toLong()
                TimeLeft(
                    stringResource(R.string.ymnc_promotion_time_left_hours, hours),
                    MNCTheme.colors.textPrice
                )
            }

            else -> {
                // From 86400 seconds on, the exact end time is shown in the device's default
                // locale instead of a count.
                val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                val formatDate = dateFormat.format(endInMillis)

                TimeLeft(
                    stringResource(R.string.ymnc_promotion_time_left, formatDate),
                    MNCTheme.colors.textSecondary
                )
            }
        }
    }
}
