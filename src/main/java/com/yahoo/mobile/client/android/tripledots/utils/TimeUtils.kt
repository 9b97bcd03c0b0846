/*
 * Time helpers for the library: converting between seconds and milliseconds, checking same day or
 * minute, formatting timestamps with localized AM/PM text, building relative online-status and
 * countdown text, and parsing UTC ISO-8601 strings. Most Long extensions take epoch seconds and
 * convert to milliseconds inside. The parsers try the forms with and without milliseconds, in a
 * different order for seconds and for milliseconds, and return null when neither parses.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.math.min

object TimeUtils {

    const val DATE_FORMAT_MD = "MM/dd"
    const val DATE_FORMAT_YMD = "yyyy/MM/dd"
    const val DATE_FORMAT_HM = "ah:mm"
    const val DATE_FORMAT_YMDHM = "$DATE_FORMAT_YMD $DATE_FORMAT_HM"
    const val DATE_FORMAT_YMDHM_24 = "$DATE_FORMAT_YMD HH:mm"
    const val ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val ISO8601_FORMAT_WITH_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    /**
     * Looked up once, on first use, and reused by every toTimeText call.
     */
    val REPLACEMENT_AM: String by lazy { string(R.string.tds_time_am) }
    val REPLACEMENT_PM: String by lazy { string(R.string.tds_time_pm) }
}

private const val TIME_FORMAT_YMDHM_24 = "yyyy/MM/dd HH:mm"

/**
 * null gives empty text, and zero or a negative value gives the finished text. A positive value
 * gives the countdown prefix followed by HH:MM:SS, coloured from the end of the prefix, e.g. 3725
 * gives prefix + "01:02:05".
 */
val defaultConvertFunction: (seconds: Long?) -> CharSequence = { seconds ->
    if (seconds == null) {
        ""
    } else if (seconds > 0) {
        val countDownText = string(R.string.tds_channel_header_timer_count_down)
        val timeText = seconds.toHourMinuteSecondText()

        SpannableString(countDownText + timeText).apply {
            setSpan(
                ForegroundColorSpan(color(R.color.tds_text_timer)),
                countDownText.length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    } else {
        string(R.string.tds_channel_header_timer_finished)
    }
}

private const val TIME_FORMAT_MD = "MM/dd"

private const val TIME_FORMAT_HM = "ah:mm"

private const val TIME_FORMAT_YMD = "yyyy/MM/dd"

private const val TIME_FORMAT_YMDHM = "yyyy/MM/dd ah:mm"

private const val TIME_INTERVAL_DAYS_TO_UPDATE = 14L

private const val TIME_ZONE_UTC = "UTC"

private const val HMS = "%02d:%02d:%02d"

/**
 * The receiver is in seconds. The check is strict, so a value equal to now is not in the future.
 */
fun Long.isInTheFuture(nowInSec: Long = nowInSec()) = this > nowInSec

fun now(): Long = System.currentTimeMillis()

fun nowInSec(): Long = MILLISECONDS.toSeconds(System.currentTimeMillis())

/**
 * Returns false for non-positive inputs without comparing. Both calendars use the device's default
 * time zone.
 */
fun isSameDay(nowMillis: Long, compareMillis: Long): Boolean {
    return if (nowMillis > 0 && compareMillis > 0) {
        val now = Calendar.getInstance().also { it.timeInMillis = nowMillis }
        val compare = Calendar.getInstance().also { it.timeInMillis = compareMillis }

        isSameDay(now, compare)
    } else {
        false
    }
}

/**
 * Compares era, year and day of year, each read in its own calendar's zone.
 */
fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
    return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) &&
        calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
        (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(
            Calendar.DAY_OF_YEAR
        ))
}

fun isSameMinute(nowMillis: Long, compareMillis: Long): Boolean {
    return if (nowMillis > 0 && compareMillis > 0) {
        val now = Calendar.getInstance().also { it.timeInMillis = nowMillis }
        val compare = Calendar.getInstance().also { it.timeInMillis = compareMillis }

        isSameMinute(now, compare)
    } else {
        false
    }
}

fun isSameMinute(calendar1: Calendar, calendar2: Calendar): Boolean {
    return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) &&
        calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
        calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
        calendar1.get(Calendar.HOUR_OF_DAY) == calendar2.get(Calendar.HOUR_OF_DAY) &&
        calendar1.get(Calendar.MINUTE) == calendar2.get(Calendar.MINUTE)
}

fun Long.toMillis() = SECONDS.toMillis(this)

fun Long.toSeconds(): Long = MILLISECONDS.toSeconds(this)

fun Long.toDateText(): String = toTimeText(TDSDateTimeFormat.YMD)

/**
 * The receiver is a count of seconds. Hours do not wrap, so 90000 gives "25:00:00". Locale.TAIWAN
 * keeps the digits ASCII.
 */
fun Long.toHourMinuteSecondText(): String {
    val hours = SECONDS.toHours(this)
    val minutes = SECONDS.toMinutes(this) % 60
    val seconds = SECONDS.toSeconds(this) % 60

    return String.format(Locale.TAIWAN, HMS, hours, minutes, seconds)
}

/**
 * Compares the two day strings using the default YMD pattern (custom formats are ignored), so the
 * day boundary follows the device time zone.
 */
fun Long.isToday(nowInSec: Long = nowInSec()): Boolean {
    val dateFormat = TDSDateTimeFormat.YMD
    return this.toTimeText(dateFormat, null) == nowInSec.toTimeText(dateFormat, null)
}

@Suppress("MagicNumber")
fun Long.toOnlineTimeText(nowInSec: Long = nowInSec()): String {
    if (this > nowInSec) {
        return ""
    }
    val diffTimeInSec = nowInSec - this
    val days = diffTimeInSec / (24 * 3600)
    val hours = diffTimeInSec / 3600
    val minutes = diffTimeInSec / 60

    return when {
        days >= 180 -> string(
            R.string.tds_online_status_over_half_a_year
        )
        days >= 30 -> string(
            R.string.tds_online_status_within_half_a_year,
            days / 30
        )
        days >= 7 -> string(
            R.string.tds_online_status_within_a_month,
            min(days / 7, 3)
        )
        days > 0 -> string(
            R.string.tds_online_status_within_a_week,
            days
        )
        hours > 0 -> string(
            R.string.tds_online_status_within_a_day,
            hours
        )
        minutes >= 5 -> string(
            R.string.tds_online_status_within_an_hour,
            minutes
        )
        else -> string(R.string.tds_online_status_just)
    }
}

@Suppress("MagicNumber")
fun Long.toCampaignCountdownText(): String {
    val days = SECONDS.toDays(this)
    val hours = SECONDS.toHours(this)
    return when {
        days in 1..6 -> string(R.string.tds_message_bubble_campaign_countdown_format_day_hour, days, hours % 24)
        hours < 24 -> toHourMinuteSecondText()
        else -> ""
    }
}

/**
 * The receiver is in epoch seconds. A custom pattern for the requested format, if the environment
 * supplies one, overrides the default. After formatting, AM and PM are replaced, ignoring case,
 * with the localized strings.
 */
fun Long.toTimeText(format: TDSDateTimeFormat, customFormats: Map<TDSDateTimeFormat, String>? = TDSEnvironment.config.behaviorDelegate.customDateTimeFormat()): String {
    val pattern = when (format) {
        TDSDateTimeFormat.YMDHM -> customFormats?.get(TDSDateTimeFormat.YMDHM) ?: TIME_FORMAT_YMDHM
        TDSDateTimeFormat.YMDHM_24 -> customFormats?.get(TDSDateTimeFormat.YMDHM_24) ?: TIME_FORMAT_YMDHM_24
        TDSDateTimeFormat.YMD -> customFormats?.get(TDSDateTimeFormat.YMD) ?: TIME_FORMAT_YMD
        TDSDateTimeFormat.MD -> customFormats?.get(TDSDateTimeFormat.MD) ?: TIME_FORMAT_MD
        TDSDateTimeFormat.HM -> customFormats?.get(TDSDateTimeFormat.HM) ?: TIME_FORMAT_HM
    }
    val cal = Calendar.getInstance().also { it.timeInMillis = toMillis() }
    val dateString = SimpleDateFormat(pattern, Locale.getDefault()).format(cal.time)
    return dateString
        .replace("AM", TimeUtils.REPLACEMENT_AM, ignoreCase = true)
        .replace("PM", TimeUtils.REPLACEMENT_PM, ignoreCase = true)
}

/**
 * The receiver is the video's creation time. It counts as expired once now is later than that time
 * plus 14 days, and never when its millis are 0 or less. A clone is used so the receiver is not
 * changed.
 */
fun Calendar.isVideoExpired(): Boolean {
    val birthTimeMillis = this.timeInMillis
    val birthTimeIsValid = birthTimeMillis > 0

    val now = Calendar.getInstance()
    val expireTime = this.clone() as Calendar
    expireTime.add(Calendar.DAY_OF_MONTH, TIME_INTERVAL_DAYS_TO_UPDATE.toInt())

    return birthTimeIsValid && now.after(expireTime)
}

/**
 * The receiver is in epoch milliseconds and is always formatted in UTC.
 */
fun Long.parseEpochTimeInMillis(format: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"): String? {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone(TIME_ZONE_UTC)
    return sdf.format(this)
}

@Suppress("TooGenericExceptionCaught")
fun String.parseEpochTimeInMillis(): Long? {
    return getTimeStampWithFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", this)
        ?: getTimeStampWithFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", this)
}

@Suppress("TooGenericExceptionCaught")
fun String.parseEpochTimeInSec(): Long? {
    return (
        getTimeStampWithFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", this)
            ?: getTimeStampWithFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", this)
        )?.toSeconds()
}

fun String.toEpochTimestamp(toMillis: Boolean = false): Long? = if (toMillis) {
    parseEpochTimeInMillis()
} else {
    parseEpochTimeInSec()
}

/**
 * Makes a fresh SimpleDateFormat on each call, since that class is not thread-safe. The Z is
 * matched as a literal and the time is read as UTC. A ParseException is logged as a warning and
 * any other error with its stack trace; both return null.
 */
private fun getTimeStampWithFormat(format: String, source: String): Long? {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone(TIME_ZONE_UTC)
    return try {
        sdf.parse(source)?.time
    } catch (t: Throwable) {
        when (t) {
            is ParseException -> Log.w("TimeUtils", "$t with format $format")
            else -> Log.e("TimeUtils", t.getStackTraceString())
        }
        null
    }
}
