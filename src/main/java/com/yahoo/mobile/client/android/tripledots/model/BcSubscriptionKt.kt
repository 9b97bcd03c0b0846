/*
 * Overwrites text and url in place, keeps img, and returns the same instance so calls can be
 * chained.
 */
package com.yahoo.mobile.client.android.tripledots.model

fun BcSubscription.applyDefault(): BcSubscription {
    this.text = "申請認證帳號"
    this.url = "https://bc.example/"
    return this
}
