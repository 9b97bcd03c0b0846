/*
 * Turns second counts and publish timestamps into display text for episode rows and the player,
 * using format strings from resources. Each duration method splits a seconds count into hours,
 * minutes and seconds the same way. The list-style methods leave out zero parts and show seconds
 * only when no hour or minute part was written. The player-control form always gives a zero-padded
 * clock. Publish times are parsed as ISO-8601 style text with an offset, then shown as today,
 * yesterday or a date.
 */
package com.valsatec.android.podcast.ui.common.utils

import android.content.Context

import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.ui.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StringUtils {

    fun getEpisodeDurationText(context: Context, durationSeconds: Long): String {
        val hour =
            (durationSeconds / 3600).toInt()
        val minute =
            ((durationSeconds % 3600) / 60).toInt()
        // Seconds are what is left after removing whole hours and minutes. For example, 3725 gives
        // hour 1, minute 2 and second 5.
        val second = (durationSeconds - hour * 3600 - minute * 60).toInt()
        val stringBuilder = StringBuilder()
        if (hour > 0) {
            stringBuilder.append(
                String.format(
                    context.getString(R.string.pct_ui_item_episode_duration_format_hour),
                    hour
                )
            )
        }
        if (minute > 0) {
            stringBuilder.append(
                String.format(
                    context.getString(R.string.pct_ui_item_episode_duration_format_minutes),
                    minute
                )
            )
        }
        // Seconds appear only when there is no hour or minute part. So 3605 shows only the hour
        // part, 45 shows only seconds, and 0 returns an empty string.
        if (stringBuilder.isEmpty() && second > 0) {
            stringBuilder.append(
                String.format(
                    context.getString(R.string.pct_ui_item_episode_duration_format_seconds),
                    second
                )
            )
        }
        return stringBuilder.toString()
    }

    /**
     * Builds clock-style text, adding the hour field only when it is non-zero. For example, 3725
     * gives "01:02:05" and 65 gives "01:05".
     */
    fun getPlayerControlDurationText(context: Context, durationSeconds: Long): String {
        val hour =
            (durationSeconds / 3600).toInt()
        val minute =
            ((durationSeconds % 3600) / 60).toInt()
        val second = (durationSeconds - hour * 3600 - minute * 60).toInt()
        val stringBuilder = StringBuilder()
        if (hour > 0) {
            stringBuilder.append(hour.toString().padStart(2, '0'))
            stringBuilder.append(":")
        }
        stringBuilder.append(minute.toString().padStart(2, '0'))
        stringBuilder.append(":")
        stringBuilder.append(second.toString().padStart(2, '0'))
        return stringBuilder.toString()
    }

    fun getEpisodeRecordText(
        context: Context,
        record: EpisodePlayedRecord,
        totalDurationSeconds: Long
    ): String {
        // An empty play record yields no text at all, not a remaining-time string.
        if (record == EpisodePlayedRecord.EMPTY_RECORD) {
            return ""
        }
        val stringBuilder = StringBuilder()
        // Progress is truncated to whole seconds before subtracting. For example, a total of 600
        // with 599500 ms played leaves 1 second, which counts as finished.
        val remainSeconds =
            (totalDurationSeconds - record.progressMillis / 1000).toInt()
        val hour = remainSeconds / 3600
        val minute = (remainSeconds % 3600) / 60
        val second = remainSeconds - hour * 3600 - minute * 60
        // Any remaining time of one second or less counts as finished. This includes negative
        // values when the progress runs past the total.
        if (remainSeconds <= 1) {
            return context.getString(R.string.pct_ui_item_episode_duration_finished)
        }
        if (hour > 0) {
            stringBuilder.append(
                String.format(
                    context.getString(R.string.pct_ui_item_episode_duration_format_hour),
                    hour
                )
            )
        }
        if (minute > 0) {
            stringBuilder.append(
                String.format(
                    context.getString(R.string.pct_ui_item_episode_duration_format_minutes),
                    minute
                )
            )
        }
        if (stringBuilder.isEmpty() && second > 0) {
            stringBuilder.append(
                String.format(
                    context.getString(R.string.pct_ui_item_episode_duration_format_seconds),
                    second
                )
            )
        }
        // The hour, minute or seconds text built above is wrapped in the "left" format string.
        return String.format(
            context.getString(R.string.pct_ui_item_episode_duration_left),
            stringBuilder.toString()
        )
    }

    fun getEpisodePublishText(context: Context, publishTime: String?): String {
        if (publishTime.isNullOrEmpty()) {
            return ""
        }

        var date: Date? = null
        try {
            // The pattern is picked by whether the text has fractional seconds. XXX accepts both
            // "Z" and numeric offsets such as "+02:00".
            date = if (publishTime.contains(".")) {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH).parse(publishTime)
            } else {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).parse(publishTime)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (date == null) {
            return ""
        }

        // Elapsed milliseconds are measured, not calendar days. Something posted 23 hours ago
        // reads as today even if that was the previous calendar day. A future time gives a
        // negative interval and also reads as today.
        val intervalMillis = System.currentTimeMillis() - date.time
        return when {
            intervalMillis < 24L * 3600 * 1000 -> {
                context.getString(R.string.pct_ui_item_episode_publish_time_today)
            }
            intervalMillis < 2L * 24 * 3600 * 1000 -> {
                context.getString(R.string.pct_ui_item_episode_publish_time_yesterday)
            }
            else -> {
                // Older dates use the device's default locale and time zone.
                SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
            }
        }
    }
}
