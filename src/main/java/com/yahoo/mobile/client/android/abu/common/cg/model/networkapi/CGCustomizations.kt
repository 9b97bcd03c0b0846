/*
 * Wraps the nullable editorial overrides, nested under customizations in content attributes.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGCustomizations(
    val editorialOverrides: CGEditorialOverrides?,
)
