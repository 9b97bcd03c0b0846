/*
 * Reports a channel blocking update as Succeed, or as Failed holding the error thrown.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

sealed class UpdateChannelBlockedResult {
    object Succeed : UpdateChannelBlockedResult()
    class Failed(val error: Throwable) : UpdateChannelBlockedResult()
}
