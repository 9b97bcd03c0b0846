package com.yahoo.mobile.client.android.apactv.vodstream.adapter

/**
 * Object implementing [ItemChangeInfo] indicates that orientation changes
 */
object OrientationChange : ItemChangeInfo()
