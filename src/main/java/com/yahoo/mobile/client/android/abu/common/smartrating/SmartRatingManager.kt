/*
 * Declares a start entry point that takes a context and one of three source values.
 */
package com.yahoo.mobile.client.android.abu.common.smartrating

import android.content.Context

interface SmartRatingManager {
    fun start(context: Context, source: Source)

    enum class Source {
        REDEEM_VOUCHER,
        TASK, NOTIFICATION
    }
}
