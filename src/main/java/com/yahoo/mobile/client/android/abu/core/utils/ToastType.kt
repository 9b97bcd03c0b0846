package com.yahoo.mobile.client.android.abu.core.utils

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.core.R

/**
 * Acceptable Toast types:
 * SUCCESS: Successful actions
 * FAIL: Failure actions
 * WARNING: Warnings and confirmations
 * FEATURECUE: How to use a feature or send feedback.
 * INFO: Non-feature specific informational messages.
 */
enum class ToastType(
    /** Icon for the toast type */
    @DrawableRes val icon: Int,
    /** FUJI Style used in Toast */
    val fujiStyle: Int,
    /** Typical duration of the toast in milliseconds */
    val durationMs: Int
) {
    /**
     * The second value is the style number passed to the toast style; the enum order does not
     * match it, so look up the value and never use ordinal.
     */
    SUCCESS(R.drawable.fuji_checkmark, 2, 3000),
    FAIL(R.drawable.fuji_exclamation, 1, 3000),
    WARNING(R.drawable.fuji_exclamation_alt, 4, 3000),
    FEATURECUE(R.drawable.fuji_facebook_comment, 3, 3000),
    /**
     * An icon of 0 is treated as no icon.
     */
    INFO(0, 5, 3000); // Info Toasts do not have any icons
}
