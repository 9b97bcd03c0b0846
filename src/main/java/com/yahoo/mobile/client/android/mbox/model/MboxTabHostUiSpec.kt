/*
 * Parcelable UI options for a tab host; by default the tab bar shows and the theme is not dark.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MboxTabHostUiSpec(
    val showTabBar: Boolean = true,
    val isDarkTheme: Boolean = false
) : Parcelable
