/*
 * Holds two nullable escrow identifiers; both default to null, so a field left unset by the parser
 * stays null.
 */
package com.yahoo.mobile.client.android.tripledots.model.mapi

import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.MapiEscrowDeserializer

/**
 * Gson reads and writes this type through MapiEscrowDeserializer instead of its default
 * reflection-based mapping.
 */
@JsonAdapter(MapiEscrowDeserializer::class)
data class MapiEscrow(
    val statusFilterId: String? = null,
    val statusId: String? = null
)
