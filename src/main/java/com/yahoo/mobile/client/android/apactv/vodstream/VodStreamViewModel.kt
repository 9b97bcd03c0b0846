package com.yahoo.mobile.client.android.apactv.vodstream

private const val TEMPORARY_USER_ID = "-1"
/**
 * This is the page size for each fetch.
 */
private const val LOAD_COUNT = 20
private const val LOAD_MORE_THRESHOLD = 5
