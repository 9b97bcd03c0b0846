/*
 * Groups up to three sizes of one image, and any of them may be null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherImageDimensions(
    val small: UtherImage? = null,
    val large: UtherImage? = null,
    val xlarge: UtherImage? = null
)
