/*
 * Pairs a train provider's providerId with its name, both plain strings.
 */
package com.yahoo.mobile.client.android.traffic.model.railway

data class TrainProvider(
    val providerId: String,
    val name: String,
)
