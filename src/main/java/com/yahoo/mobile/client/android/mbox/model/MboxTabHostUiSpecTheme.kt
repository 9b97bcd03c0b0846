package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.StyleRes
import com.yahoo.platform.mobile.messaging.mbox.R

/**
 * The mbox theme the tab host forces instead of the host's mboxStyle: the dark mbox theme for a
 * dark spec, none (the host's mboxStyle) otherwise.
 */
@get:StyleRes
val MboxTabHostUiSpec.forceThemeId: Int?
    get() = if (isDarkTheme) R.style.Theme_Mbox_Dark else null
