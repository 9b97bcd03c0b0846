/*
 * Category suggestion as a nullable id and name pair.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherCatSuggestion(
        val id: String? = null,
        val name: String? = null
)
