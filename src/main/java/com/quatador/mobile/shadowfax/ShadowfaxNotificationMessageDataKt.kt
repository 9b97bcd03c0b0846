/*
 * String constants used as defaults, reachable from Java under this class name.
 */
@file:JvmName("ShadowfaxNotificationMessageDataKt")

package com.quatador.mobile.shadowfax

const val EMPTY_STR = ""
const val ONE_STR = "1"
const val ZERO_STR = "0"
