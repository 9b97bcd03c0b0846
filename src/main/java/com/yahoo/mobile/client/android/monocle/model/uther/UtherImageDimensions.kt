/*
 * Groups three optional UtherImage entries, keyed small, large and xlarge.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

class UtherImageDimensions(
        val small: UtherImage? = null,
        val large: UtherImage? = null,
        val xlarge: UtherImage? = null)
