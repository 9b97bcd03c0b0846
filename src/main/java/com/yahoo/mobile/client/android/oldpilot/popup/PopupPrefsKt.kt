/*
 * Names the SharedPreferences file that PopupPrefs opens in private mode.
 */
@file:JvmName("PopupPrefsKt")

package com.yahoo.mobile.client.android.oldpilot.popup

internal const val POPUP_PREFS_NAME = "superapp_popup"
