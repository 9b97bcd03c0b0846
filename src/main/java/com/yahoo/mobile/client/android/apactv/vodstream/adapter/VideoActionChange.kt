package com.yahoo.mobile.client.android.apactv.vodstream.adapter

/**
 * Object implementing [ItemChangeInfo] indicates that video action records are updated
 */
object VideoActionChange : ItemChangeInfo()
