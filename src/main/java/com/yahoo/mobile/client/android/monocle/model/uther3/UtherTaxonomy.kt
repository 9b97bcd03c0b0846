package com.yahoo.mobile.client.android.monocle.model.uther3

/**
 * Model for 'product' => 'taxonomies' data.
 */
class UtherTaxonomy(
    val level: String? = null,
    val id: String? = null,
)
