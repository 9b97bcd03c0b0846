/*
 * Callers store a NotificationBackendState under an endpoint Uri and later read it back, nullable,
 * by that Uri.
 */
package com.quatador.mobile.shadowfax

import android.net.Uri

/**
 * Keeps one [NotificationBackendState] per Shadowfax endpoint.
 */
interface NotificationBackendStateManager {
    fun updateNotificationBackendState(endpoint: Uri, newState: NotificationBackendState)

    fun getNotificationBackendState(endpoint: Uri): NotificationBackendState?
}
