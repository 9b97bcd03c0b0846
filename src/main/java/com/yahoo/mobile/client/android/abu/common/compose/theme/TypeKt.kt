/*
 * Makes the typography available through composition; the default is a plain SuperTypography where
 * no value is provided.
 */
@file:JvmName("TypeKt")

package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalTypography: ProvidableCompositionLocal<SuperTypography> = staticCompositionLocalOf { SuperTypography() }
