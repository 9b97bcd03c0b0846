@file:JvmName("PopupManagerImplKt")

package com.yahoo.mobile.client.android.oldpilot.popup

/**
 * A version used for popups that are always shown regardless of versions.
 */
const val POPUP_VERSION_IGNORE = -1
