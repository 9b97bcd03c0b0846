package com.yahoo.mobile.client.android.monocle.adapter

/**
 * Singleton marker kept at the end of a LoadingMoreAdapter list to stand for its loading footer
 * row.
 */
object LoadingMoreData
