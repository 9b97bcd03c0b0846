/*
 * Fields every onboarding page shares; sealed, so implementations must stay in this package and
 * module.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import androidx.annotation.StringRes

sealed interface OnBoardingItem {
    @get:StringRes
    val titleRes: Int

    @get:StringRes
    val descriptionRes: Int

    val actionScreenName: String
}
