/*
 * Pairs an optional small and large GqlImage, each null unless given.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class GqlImageDimensions(val small: GqlImage? = null, val large: GqlImage? = null)
