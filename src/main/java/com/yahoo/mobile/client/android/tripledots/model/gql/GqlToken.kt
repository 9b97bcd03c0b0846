/*
 * Bundles a token with partner user and brand ids, all nullable and defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlToken(val token: String? = null,
                    val partnerUserId: String? = null,
                    val partnerBrandId: String? = null)
