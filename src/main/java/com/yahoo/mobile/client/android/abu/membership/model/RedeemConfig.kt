/*
 * Holds one redeem entry's settings as an immutable value, and data-class equality, hashing and
 * copy cover all fourteen constructor properties.
 */
package com.yahoo.mobile.client.android.abu.membership.model

/**
 * The three timestamp fields are kept as raw strings, so any parsing or time comparison has to
 * happen wherever they are read.
 */
data class RedeemConfig(val redeemId: String,
                        val type: String,
                        val name: String,
                        val description: String,
                        val location: String,
                        val note: String,
                        val imageUrl: String,
                        val acquireStartTs: String,
                        val acquireExpiredTs: String,
                        val usageExpiredTs: String,
                        val providerLink: String,
                        val topOption: String,
                        val reqPoint: Int,
                        val finalReqPoint: Int)
