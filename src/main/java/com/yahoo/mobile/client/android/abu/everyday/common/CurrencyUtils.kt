/*
 * Converts amounts between a primary currency and other currencies using a rate map the caller
 * supplies, and maps currency codes to flag drawables and name strings. Both conversions get their
 * rate from getRateToPrimaryCurrency and return null when no rate is found. The code treats a rate
 * as units of that currency per one primary unit: with a USD rate of 0.03, 100 primary becomes 3
 * USD, and 3 USD becomes 100.000 primary.
 */
package com.yahoo.mobile.client.android.abu.everyday.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.everyday.R
import java.math.BigDecimal
import java.math.RoundingMode

@Suppress("unused")
object CurrencyUtils {

    /**
     * The lazy delegate reads the config array on first access only and keeps it, so later config
     * changes are not seen. A missing key gives an empty list.
     */
    val currencyCodeList: List<String> by lazy {
        val configManager = ConfigManager.getInstance(CommonModule.application)
        val appConfig = configManager.appConfig
        appConfig.getJSONArray("super40.lifetools.currencyCodeList")?.toStringList() ?: emptyList()
    }

    /**
     * @return 1 unit of currency of [code] to primary currency
     */
    private fun getRateToPrimaryCurrency(code: String, primaryCode: String,
        exchangeRates: Map<String, BigDecimal>): BigDecimal? {
        // The primary code needs no map entry, because it always resolves to exactly one.
        return if (code == primaryCode) {
            BigDecimal.ONE
        }
        else {
            exchangeRates[code]
        }
    }

    /**
     * @return [dstCode] of [primaryValue] (primary currency)
     */
    fun exchangeFromPrimary(primaryValue: BigDecimal,
        dstCode: String,
        exchangeRates: Map<String, BigDecimal>,
        primaryCode: String = EverydayModule.currencyPrimaryCode): BigDecimal? {

        // A code with neither a map entry nor a match to the primary code makes the whole
        // conversion return null.
        val dstRateToPrimaryCurrency = getRateToPrimaryCurrency(dstCode, primaryCode, exchangeRates) ?: return null

        // BigDecimal equality also compares scale, so a map rate of 1.00 still goes through
        // multiply. The value is unchanged, but the scale may differ.
        return if (dstRateToPrimaryCurrency != BigDecimal.ONE) {
            primaryValue.multiply(dstRateToPrimaryCurrency)
        }
        else {
            primaryValue
        }
    }

    /**
     * @return value in primary currency of [srcValue] ([srcCode])
     */
    fun exchangeToPrimary(srcValue: BigDecimal,
        srcCode: String,
        exchangeRates: Map<String, BigDecimal>,
        primaryCode: String = EverydayModule.currencyPrimaryCode,
        numberScale: Int = 3,
        roundingMode: RoundingMode = RoundingMode.DOWN): BigDecimal? {

        // As in exchangeFromPrimary, a missing rate makes this return null.
        val srcRateToPrimaryCurrency = getRateToPrimaryCurrency(srcCode, primaryCode, exchangeRates) ?: return null

        return if (srcRateToPrimaryCurrency != BigDecimal.ONE) {
            // The quotient is cut to numberScale digits: 10 / 0.03 with scale 3 and DOWN gives
            // 333.333. A zero rate makes divide throw ArithmeticException.
            srcValue.divide(srcRateToPrimaryCurrency, numberScale, roundingMode)
        }
        else {
            srcValue
        }
    }

    /**
     * Only eight codes have a drawable. Any other code returns 0, which callers must check before
     * using it as a resource.
     */
    @DrawableRes
    fun getCircleFlagImageResId(code: String): Int {
        return when (code) {
            "TWD" -> R.drawable.ic_flag_circle_twd_new
            "CNY" -> R.drawable.ic_flag_circle_cny_new
            "KRW" -> R.drawable.ic_flag_circle_krw_new
            "JPY" -> R.drawable.ic_flag_circle_jpy_new
            "HKD" -> R.drawable.ic_flag_circle_hkd_new
            "USD" -> R.drawable.ic_flag_circle_usd_new
            "EUR" -> R.drawable.ic_flag_circle_eur_new
            "GBP" -> R.drawable.ic_flag_circle_gbp_new
            else -> 0
        }
    }

    /**
     * Uses the same eight codes as the circle variant, with 0 for any other code.
     */
    @DrawableRes
    fun getFlagImageResId(code: String): Int {
        return when (code) {
            "TWD" -> R.drawable.ic_flag_twd_new
            "CNY" -> R.drawable.ic_flag_cny_new
            "KRW" -> R.drawable.ic_flag_krw_new
            "JPY" -> R.drawable.ic_flag_jpy_new
            "HKD" -> R.drawable.ic_flag_hkd_new
            "USD" -> R.drawable.ic_flag_usd_new
            "EUR" -> R.drawable.ic_flag_eur_new
            "GBP" -> R.drawable.ic_flag_gbp_new
            else -> 0
        }
    }

    /**
     * Unsupported codes return 0 instead of a string resource.
     */
    @StringRes
    fun getCurrencyNameStringResId(code: String): Int {
        return when (code) {
            "TWD" -> R.string.everyday_currency_twd
            "CNY" -> R.string.everyday_currency_cny
            "KRW" -> R.string.everyday_currency_krw
            "JPY" -> R.string.everyday_currency_jpy
            "HKD" -> R.string.everyday_currency_hkd
            "USD" -> R.string.everyday_currency_usd
            "EUR" -> R.string.everyday_currency_eur
            "GBP" -> R.string.everyday_currency_gbp
            else -> 0
        }
    }
}
