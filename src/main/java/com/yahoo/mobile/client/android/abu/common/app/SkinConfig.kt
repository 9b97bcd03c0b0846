/*
 * Pairs a skin type with its style resource and display-name string.
 */
package com.yahoo.mobile.client.android.abu.common.app

import androidx.annotation.StringRes

data class SkinConfig(
    val type: SuperAppSkin,
    val skinResId: Int,
    @StringRes val displayNameResId: Int,
)
