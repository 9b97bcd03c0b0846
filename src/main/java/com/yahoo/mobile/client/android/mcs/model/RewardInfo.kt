/*
 * Plain class of six optional strings; it is not a data class, so equality compares identity and
 * there is no generated toString.
 */
package com.yahoo.mobile.client.android.mcs.model

class RewardInfo(
        val themeColor: String ?= null,
        val details: String ?= null,
        val rewards: String ?= null,
        val url: String ?= null,
        val tabName: String ?= null,
        val promoText: String ?= null
)
