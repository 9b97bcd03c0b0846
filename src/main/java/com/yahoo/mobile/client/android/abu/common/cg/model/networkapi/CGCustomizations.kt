package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

/**
 * Wrapper whose only field, the editorial overrides, may be absent.
 */
internal data class CGCustomizations(
    val editorialOverrides: CGEditorialOverrides?,
)
