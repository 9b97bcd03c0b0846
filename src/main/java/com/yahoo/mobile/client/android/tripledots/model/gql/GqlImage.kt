/*
 * Describes an image by optional url, with width and height defaulting to 0.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlImage(val url: String? = null, val width: Int = 0, val height: Int = 0)
