/*
 * Lists the notification frequencies a followed entity can have, each tied to a display string,
 * and adds helpers that render a frequency as text and test a stored frequency name for an active
 * subscription.
 */
package com.yahoo.mobile.client.android.apactv.subscription

import android.content.Context
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.apactv.R

enum class NotiFrequency(
    @StringRes val stringRes: Int
) {
    /**
     * UNKNOW reuses the "never" string, so it displays the same as NEVER.
     */
    UNKNOW(R.string.apactv_noti_frequency_never),
    ALWAYS(R.string.apactv_noti_frequency_always),
    SOMETIMES(R.string.apactv_noti_frequency_sometimes),
    NEVER(R.string.apactv_noti_frequency_never)
}

fun NotiFrequency.getDisplayString(context: Context): String {
    return context.getString(stringRes);
}

/**
 * Compares against enum names exactly, so "ALWAYS" or "SOMETIMES" is subscribed, while "NEVER",
 * "UNKNOW", "always" or "" is not.
 */
fun String.isSubscribed(): Boolean {
    return this == NotiFrequency.ALWAYS.name || this == NotiFrequency.SOMETIMES.name
}
