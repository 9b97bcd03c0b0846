/*
 * Holds four optional point figures, all stored as strings rather than numbers.
 */
package com.yahoo.mobile.client.android.mcs.model

class RewardPointOverview(
        val usablePoint: String ?= null,
        val usablePointExpireTs: String ?= null,
        val pendingPoint: String ?= null,
        val predictionPoint: String ?= null
) {
    companion object {
        /**
         * One shared instance with every field null; equality against it compares identity.
         */
        val NO_VALUE = RewardPointOverview()
    }
}
