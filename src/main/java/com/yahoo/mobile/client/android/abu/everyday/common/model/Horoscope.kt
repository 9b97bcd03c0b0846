package com.yahoo.mobile.client.android.abu.everyday.common.model

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.everyday.R

/**
 * The twelve signs, in the order of the numbered horoscope strings (AQUARIUS first); [id] is the
 * stable key that is stored and sent, the name comes from [nameStringResId].
 */
enum class Horoscope(val id: String, @DrawableRes val iconResId: Int) {
    AQUARIUS("aquarius", R.drawable.ic_horoscope_aquarius),
    PISCES("pisces", R.drawable.ic_horoscope_pisces),
    ARIES("aries", R.drawable.ic_horoscope_aries),
    TAURUS("taurus", R.drawable.ic_horoscope_taurus),
    GEMINI("gemini", R.drawable.ic_horoscope_gemini),
    CANCER("cancer", R.drawable.ic_horoscope_cancer),
    LEO("leo", R.drawable.ic_horoscope_leo),
    VIRGO("virgo", R.drawable.ic_horoscope_virgo),
    LIBRA("libra", R.drawable.ic_horoscope_libra),
    SCORPIO("scorpio", R.drawable.ic_horoscope_scorpio),
    SAGITTARIUS("sagittarius", R.drawable.ic_horoscope_sagittarius),
    CAPRICORN("capricorn", R.drawable.ic_horoscope_capricorn)
}
