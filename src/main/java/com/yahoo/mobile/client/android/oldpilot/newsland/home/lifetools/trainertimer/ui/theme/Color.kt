/*
 * Fixed opaque ARGB colours for the trainer timer UI; several feed the light and dark Material
 * colour schemes.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.theme

import androidx.compose.ui.graphics.Color

val Purple = Color(0xFF7D2EFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)

val Light100 = Color(0xFFFFFFFF)
val Dark900 = Color(0XFF141414)

val ExerciseColor = Color(0xFF10B981)
