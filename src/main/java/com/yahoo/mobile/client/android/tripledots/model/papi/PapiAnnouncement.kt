/*
 * Holds one announcement's fields, all nullable and defaulting to null, with nested PapiAttributes
 * and PapiIcon objects. It is not a data class, so instances compare by identity.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAnnouncement (
        val id: String? = null,
        val type: String? = null,
        val title: String? = null,
        val description: String? = null,
        val creatorId: String? = null,
        val createdTs: String? = null,
        val attributes: PapiAttributes? = null,
        val icon: PapiIcon? = null)
