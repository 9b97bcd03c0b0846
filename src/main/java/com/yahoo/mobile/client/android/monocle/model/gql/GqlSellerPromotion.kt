/*
 * Carries a seller promotion's title, which is null when none is given.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlSellerPromotion(val title: String? = null)
