/*
 * Twelve zodiac signs, each carrying a lowercase id string plus string and drawable resource ids
 * for display. Constants are declared starting from Aquarius, so AQUARIUS has ordinal 0 and
 * CAPRICORN ordinal 11, and the numbered string resources follow the same order, with
 * everyday_horoscope_1 for Aquarius. Reordering the constants changes every ordinal and the order
 * of entries returned by values().
 */
package com.yahoo.mobile.client.android.home.everydayplus

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.home.R

enum class Horoscope(
    val id: String,
    @StringRes val nameStringResId: Int,
    @DrawableRes val iconResId: Int
) {
    AQUARIUS(
        "aquarius",
        R.string.everyday_horoscope_1,
        R.drawable.ic_horoscope_aquarius
    ),
    PISCES(
        "pisces",
        R.string.everyday_horoscope_2,
        R.drawable.ic_horoscope_pisces
    ),
    ARIES(
        "aries",
        R.string.everyday_horoscope_3,
        R.drawable.ic_horoscope_aries
    ),
    TAURUS(
        "taurus",
        R.string.everyday_horoscope_4,
       R.drawable.ic_horoscope_taurus
    ),
    GEMINI(
        "gemini",
        R.string.everyday_horoscope_5,
        R.drawable.ic_horoscope_gemini
    ),
    CANCER(
        "cancer",
        R.string.everyday_horoscope_6,
        R.drawable.ic_horoscope_cancer
    ),
    LEO(
        "leo",
        R.string.everyday_horoscope_7,
        R.drawable.ic_horoscope_leo
    ),
    VIRGO(
        "virgo",
        R.string.everyday_horoscope_8,
        R.drawable.ic_horoscope_virgo
    ),
    LIBRA(
        "libra",
        R.string.everyday_horoscope_9,
        R.drawable.ic_horoscope_libra
    ),
    SCORPIO(
        "scorpio",
        R.string.everyday_horoscope_10,
        R.drawable.ic_horoscope_scorpio
    ),
    SAGITTARIUS(
        "sagittarius",
        R.string.everyday_horoscope_11,
        R.drawable.ic_horoscope_sagittarius
    ),
    CAPRICORN(
        "capricorn",
        R.string.everyday_horoscope_12,
        R.drawable.ic_horoscope_capricorn
    );
}
