/*
 * Converts an amount between two currency codes by going through a primary currency. exchange
 * divides the source amount by the source code's rate to get a primary amount, then multiplies
 * that by the destination code's rate. Each rate comes from the card's exchangeRateLinkedMap,
 * keyed by code, and the primary code itself gets the BigDecimal.ONE constant as its rate. A
 * missing rate at either step makes the whole result null.
 */
@file:JvmName("CurrencyExchangeUtil")

package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.CurrencyCard
import java.math.BigDecimal
import java.math.RoundingMode

internal fun CurrencyCard.exchange(
    srcValue: BigDecimal,
    srcCode: String,
    dstCode: String,
    primaryCode: String = EverydayConfiguration.feature.currency.primaryCode,
    numberScale: Int = 2,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
): BigDecimal? =
    if (srcCode == dstCode) {
        // Equal codes return the input unchanged, with no rounding and no rate lookup, so this
        // works even for a code that has no rate.
        srcValue
    } else {
        exchangeToPrimary(
            srcValue = srcValue,
            srcCode = srcCode,
            primaryCode = primaryCode,
            numberScale = numberScale,
            roundingMode = roundingMode,
        )?.let { primaryValue ->
            // Converts back using the given primary currency code
            exchangeFromPrimary(
                primaryValue = primaryValue,
                dstCode = dstCode,
                primaryCode = primaryCode,
            )
        }
    }

internal fun CurrencyCard.exchangeToPrimary(
    srcValue: BigDecimal,
    srcCode: String,
    primaryCode: String = EverydayConfiguration.feature.currency.primaryCode,
    numberScale: Int = 2,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
) =
    getRateToPrimaryCurrency(
        code = srcCode,
        primaryCode = primaryCode,
    )?.let { rate ->
        if (rate === BigDecimal.ONE) {
            // The identity check only matches the BigDecimal.ONE instance itself, as returned for
            // the primary code, so a map rate merely equal to one still goes through the divide.
            srcValue
        } else {
            // The two extra digits of scale keep precision for the later multiply; with the
            // default settings, 100 / 30.5 gives 3.2787 (HALF_UP).
            srcValue.divide(
                rate,
                @Suppress("MagicNumber")
                numberScale + 2,
                roundingMode,
            )
        }
    }

internal fun CurrencyCard.exchangeFromPrimary(
    primaryValue: BigDecimal,
    dstCode: String,
    primaryCode: String = EverydayConfiguration.feature.currency.primaryCode,
) =
    getRateToPrimaryCurrency(
        code = dstCode,
        primaryCode = primaryCode,
    )?.let { rate ->
        if (rate === BigDecimal.ONE) {
            primaryValue
        } else {
            // No rounding is done here, so the scale grows: 3.2787 × 4.25 = 13.934475.
            primaryValue.multiply(rate)
        }
    }

private fun CurrencyCard.getRateToPrimaryCurrency(
    code: String,
    primaryCode: String,
): BigDecimal? =
    if (code == primaryCode) {
        BigDecimal.ONE
    } else {
        // Null when the code has no entry or the entry has no rate.
        exchangeRateLinkedMap[code]?.rate
    }
