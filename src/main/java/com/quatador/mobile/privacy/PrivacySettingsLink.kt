/*
 * A privacy settings link: type, text and optional drawable icon.
 */
package com.quatador.mobile.privacy

import androidx.annotation.DrawableRes

data class PrivacySettingsLink(
    val type: Int,
    val text: String,
    @DrawableRes val icon: Int? = null
)
