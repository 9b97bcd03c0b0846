package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

/**
 * Provider metadata.
 */
public data class CGProvider(
    val id: String?,
    val displayName: String?,

    /** The provider's source ID. */
    val sourceId: String?,

    /** Provider's website address. */
    val url: String?,
)
