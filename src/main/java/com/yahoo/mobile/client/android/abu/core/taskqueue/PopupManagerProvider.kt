/*
 * Exposes a PopupManager to code that queues or consumes popups.
 */
package com.yahoo.mobile.client.android.abu.core.taskqueue

interface PopupManagerProvider {
    val popupManager: PopupManager
}
