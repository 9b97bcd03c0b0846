package com.yahoo.mobile.client.android.apactv.vodstream.adapter

/**
 * Object implementing [ItemChangeInfo] indicates that video play time is updated
 */
object VideoPlayTimeChange : ItemChangeInfo()
