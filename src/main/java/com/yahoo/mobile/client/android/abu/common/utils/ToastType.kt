/*
 * Pairs each toast kind with a drawable for its icon and an integer style value; SUCCESS_NEGATIVE
 * and INFO share icon 0 and style 5.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.common.R

enum class ToastType(@DrawableRes val icon: Int, val fujiStyle: Int) {

    SUCCESS_POSITIVE(R.drawable.fuji_checkmark, 2),
    SUCCESS_NEGATIVE(0, 5),
    FAIL(R.drawable.fuji_exclamation, 1),
    WARNING(R.drawable.fuji_exclamation_alt, 4),
    FEATURECUE(R.drawable.fuji_facebook_comment, 3),
    INFO(0, 5)
}
