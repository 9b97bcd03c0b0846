/*
 * Declares file-private constants for the personalized stream's bucket id, load counts and
 * load-more threshold.
 */
package com.yahoo.mobile.client.android.apactv.p13n

private const val P13N_STREAM_BUCKET_ID = "boosted_personalization"
private const val TOTAL_LOAD_COUNT = 200
private const val PAGE_LOAD_COUNT = 20
private const val LOAD_MORE_THRESHOLD = 5
