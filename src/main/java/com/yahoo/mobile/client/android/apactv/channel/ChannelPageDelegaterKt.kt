/*
 * Opens an entity page for a host through the replaceable channel page launcher, returning false
 * without launching when the host's alias is null or empty.
 */
@file:JvmName("ChannelPageDelegaterKt")

package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context

import com.yahoo.mobile.client.android.apactv.model.stream.Entity

fun Entity.Host.launchEntityPage(context: Context): Boolean {
    if (alias.isNullOrEmpty()) return false
    ChannelPageDelegater.channelPageLauncher.launch(context, alias)
    return true
}
