/*
 * Wraps a P13nEntityResult under result, which defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class P13nEntityResultData(
    val result: P13nEntityResult? = null,
)
