/*
 * Supplies the default horoscope sign and maps each sign to the string resource for its display
 * name. Aries, Sagittarius and Capricorn choose between two resources based on
 * CommonModule.isHardCodedChinese; each of the other nine signs has a single resource.
 */
@file:JvmName("HoroscopeKt")

package com.yahoo.mobile.client.android.abu.everyday.common.model

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.everyday.R

/**
 * This is a getter with no backing field, so every read returns CAPRICORN.
 */
val defaultHoroscope: Horoscope
    get() = Horoscope.CAPRICORN

@StringRes
fun Horoscope.nameStringResId() : Int {
    // The when has no else branch, so it compiles only while it covers every Horoscope value;
    // adding a sign forces a new branch here.
    return when (this) {
        Horoscope.AQUARIUS -> R.string.everyday_horoscope_1
        Horoscope.PISCES -> R.string.everyday_horoscope_2
        Horoscope.ARIES ->
            if (CommonModule.isHardCodedChinese) R.string.everyday_horoscope_3 else R.string.everyday_horoscope_3_hk
        Horoscope.TAURUS -> R.string.everyday_horoscope_4
        Horoscope.GEMINI -> R.string.everyday_horoscope_5
        Horoscope.CANCER -> R.string.everyday_horoscope_6
        Horoscope.LEO -> R.string.everyday_horoscope_7
        Horoscope.VIRGO -> R.string.everyday_horoscope_8
        Horoscope.LIBRA -> R.string.everyday_horoscope_9
        Horoscope.SCORPIO -> R.string.everyday_horoscope_10
        Horoscope.SAGITTARIUS ->
            if (CommonModule.isHardCodedChinese) R.string.everyday_horoscope_11 else R.string.everyday_horoscope_11_hk
        Horoscope.CAPRICORN ->
            if (CommonModule.isHardCodedChinese) R.string.everyday_horoscope_12 else R.string.everyday_horoscope_12_hk
    }
}
