/*
 * Event callbacks whose empty default bodies let implementers override only the events they
 * handle.
 */
package com.yahoo.mobile.client.android.mbox.listener

import com.yahoo.mobile.client.android.mbox.model.MboxMessage

interface MboxDelegate {
    fun onMessageClicked(message: MboxMessage) {}
    fun onTabLoaded(params: Map<String, Any?>) {}
    fun onRefresh() {}
}
