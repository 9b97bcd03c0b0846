/*
 * Turns a nullable category, or its name, into display text. A null name falls back to the
 * localized "all" category string resource.
 */
@file:JvmName("UiCozyCategoryKt")

package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory

internal fun String?.categoryDisplayName(): String {
    return this ?: string(R.string.cozy_land_category_all_name)
}

internal fun CozyCategory?.displayName(): String {
    // A null category reaches the same fallback through the nullable receiver.
    return this?.name.categoryDisplayName()
}
