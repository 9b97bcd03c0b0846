/*
 * Formats a follow count: at or above a locale threshold (10,000 for Chinese, else 1,000) it
 * divides, floors to one decimal and appends a unit suffix, so 12,345 becomes 12.3 plus the
 * thousand suffix; smaller counts are only digit-grouped.
 */
package com.valsatec.android.podcast.follow.utils

import android.content.Context
import com.valsatec.android.podcast.follow.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

internal fun formatFollowingCount(context: Context, count: Int): String {
    val locale = Locale.getDefault()
    val (threshold, subfix) = if (locale.language == Locale.CHINESE.language) {
        10_000 to context.getString(R.string.pct_follow_ten_thousand)
    } else {
        1_000 to context.getString(R.string.pct_follow_thousand_k)
    }
    return if (count >= threshold) {
        DecimalFormat("###,###,###,###,###.0").apply {
            roundingMode = RoundingMode.FLOOR
        }.format(BigDecimal.valueOf(count.toLong()).divide(BigDecimal.valueOf(threshold.toLong()))) + subfix
    } else {
        DecimalFormat("###,###,###,###,###").format(count)
    }
}
