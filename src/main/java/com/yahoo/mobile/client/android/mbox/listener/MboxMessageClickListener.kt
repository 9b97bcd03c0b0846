package com.yahoo.mobile.client.android.mbox.listener

import com.yahoo.mobile.client.android.mbox.model.MboxMessage

interface MboxMessageClickListener {

    /**
     * Notifies the app that a consumer has taken action on the specified [MboxMessage]
     */
    fun onMessageClicked(message: MboxMessage)
}
