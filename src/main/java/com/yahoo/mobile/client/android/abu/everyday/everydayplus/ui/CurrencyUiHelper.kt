/*
 * Sets a currency's flag image and name text on views from its code. A resource id of 0 means the
 * code is unknown and clears the view.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import kotlin.ReplaceWith

/**
 * Only eight codes are mapped; any other code, including a lowercase one, returns 0.
 */
@DrawableRes
@Deprecated(
    "The method and result is for usage before new life tools",
    ReplaceWith("CurrencyUtils.getFlagImageResId")
)
internal fun getFlagImageResId(code: String) =
    when (code) {
        "CNY" -> R.drawable.ic_flag_cny
        "EUR" -> R.drawable.ic_flag_eur
        "GBP" -> R.drawable.ic_flag_gbp
        "HKD" -> R.drawable.ic_flag_hkd
        "JPY" -> R.drawable.ic_flag_jpy
        "KRW" -> R.drawable.ic_flag_krw
        "TWD" -> R.drawable.ic_flag_twd
        "USD" -> R.drawable.ic_flag_usd
        else -> 0
    }

internal fun ImageView.setCurrencyFlagByCode(code: String) {
    // A 0 id sets a null drawable, so a flag shown earlier does not remain.
    getFlagImageResId(code)
        .takeIf { it != 0 }
        ?.let { setImageResource(it) }
        ?: setImageDrawable(null)
}

internal fun TextView.setCurrencyNameByCode(code: String) {
    // The name id comes from CurrencyUtils, and 0 is handled the same way, clearing the text.
    CurrencyUtils.getCurrencyNameStringResId(code).takeIf { it != 0 }
        ?.let { setText(it) }
        ?: setText(null)
}
