/*
 * Maps a date to its zodiac sign using the device's default time zone: month and day are read
 * through SimpleDateFormat, and the day is compared with the last day of the earlier sign in that
 * month.
 */
@file:JvmName("HoroscopeKt")

package com.yahoo.mobile.client.android.home.everydayplus

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun getHoroscopeByNow(): Horoscope {
    return getHoroscopeByDate(Date())
}

fun getHoroscopeByDate(d: Date): Horoscope {
    // New formatters are built on each call, so no SimpleDateFormat instance is shared between
    // threads.
    val sdfMonth: SimpleDateFormat = SimpleDateFormat("M", Locale.US)
    val sdfDay: SimpleDateFormat = SimpleDateFormat("d", Locale.US)
    val month: String = sdfMonth.format(d)
    // Locale.US keeps the digits ASCII so toInt parses them.
    val day: Int = sdfDay.format(d).toInt()
    // Example: 19 January is at most 19, giving CAPRICORN, while 20 January gives AQUARIUS.
    return when (month) {
        "1" -> if (day <= 19) Horoscope.CAPRICORN else Horoscope.AQUARIUS
        "2" -> if (day <= 18) Horoscope.AQUARIUS else Horoscope.PISCES
        "3" -> if (day <= 20) Horoscope.PISCES else Horoscope.ARIES
        "4" -> if (day <= 19) Horoscope.ARIES else Horoscope.TAURUS
        "5" -> if (day <= 20) Horoscope.TAURUS else Horoscope.GEMINI
        "6" -> if (day <= 21) Horoscope.GEMINI else Horoscope.CANCER
        "7" -> if (day <= 22) Horoscope.CANCER else Horoscope.LEO
        "8" -> if (day <= 22) Horoscope.LEO else Horoscope.VIRGO
        "9" -> if (day <= 22) Horoscope.VIRGO else Horoscope.LIBRA
        "10" -> if (day <= 22) Horoscope.LIBRA else Horoscope.SCORPIO
        "11" -> if (day <= 21) Horoscope.SCORPIO else Horoscope.SAGITTARIUS
        "12" -> if (day <= 21) Horoscope.SAGITTARIUS else Horoscope.CAPRICORN
        else -> Horoscope.AQUARIUS
    }
}
