/*
 * A single-method callback that receives the StreamAdapterItem whose "more" action was clicked.
 * Being a fun interface, it can be implemented with a lambda.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

fun interface ItemMoreClickListener {
    fun onItemMoreClicked(streamAdapterItem: StreamAdapterItem)
}
