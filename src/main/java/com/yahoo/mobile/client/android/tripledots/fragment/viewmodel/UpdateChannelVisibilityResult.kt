/*
 * Reports a channel visibility update as Succeed, or as Failed holding the error thrown.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

sealed class UpdateChannelVisibilityResult {
    object Succeed : UpdateChannelVisibilityResult()
    class Failed(val error: Throwable) : UpdateChannelVisibilityResult()
}
