/*
 * One product's image URI plus an adult flag stored as a string.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherGiftWithPurchaseProduct(
        val imageUri: String? = null,
        val isAdultProduct: String? = null
)
