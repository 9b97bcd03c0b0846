package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme

import androidx.compose.material3.Typography

/**
 * Text styles of the book-of-answer screens: the Material 3 defaults.
 */
val Typography = Typography()
