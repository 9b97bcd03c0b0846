/*
 * Holds one image URL, with its width and height kept as strings.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherImage(
    val url: String? = null,
    val width: String? = null,
    val height: String? = null
)
