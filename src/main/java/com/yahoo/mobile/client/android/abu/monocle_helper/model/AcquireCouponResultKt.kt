/*
 * Reports success only when the status equals "success" in any letter case, lowercased with the
 * root locale.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

import java.util.Locale

fun AcquireCouponResult.isSuccess(): Boolean {
    return "success" == status.lowercase(Locale.ROOT)
}
