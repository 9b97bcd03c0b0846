package com.yahoo.mobile.client.android.tripledots.model

data class TDSYahooUser (
    val cookie: String? = null,
    val guid: String? = null
)
