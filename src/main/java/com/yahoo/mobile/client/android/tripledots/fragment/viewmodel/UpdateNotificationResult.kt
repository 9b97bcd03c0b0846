/*
 * Reports a notification update as Succeed, or as Failed holding the error thrown.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

sealed class UpdateNotificationResult {
    object Succeed : UpdateNotificationResult()
    class Failed(val error: Throwable) : UpdateNotificationResult()
}
