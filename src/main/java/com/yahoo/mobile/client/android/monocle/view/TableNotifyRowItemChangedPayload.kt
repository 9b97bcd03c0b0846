/*
 * Carries a cell position and an inner payload inside a row-level change notification.
 */
package com.yahoo.mobile.client.android.monocle.view

class TableNotifyRowItemChangedPayload(
    val itemPosition: Int,
    val payload: Any?
)
