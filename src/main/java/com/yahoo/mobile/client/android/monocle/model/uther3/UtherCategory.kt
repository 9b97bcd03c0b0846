package com.yahoo.mobile.client.android.monocle.model.uther3

/**
 * Uther properties item Category object
 */
class UtherCategory(
        val level: String? = null,
        val id: String? = null
)
