/*
 * Holds the outcome of one successful video API call.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * Every field has a default, so an empty call yields status 200 and srcType "sapi", matching
 * VideoSrc.SAPI; only rawString may be null.
 */
data class VideoApiSuccessData (val requestedUrl: String = "",
                                val networkLatency: Long = 0,
                                val statusCode : Int = 200,
                                val responseLength : String = "",
                                val rawString: String?= "",
                                val srcType: String = "sapi")
