/*
 * Holds the display values for one related-store row; every field defaults to null or false, so
 * the no-argument instance is an empty spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller

data class RelatedStoreDdPresentSpec(
        val productImageUrls: List<String>? = null,
        val storeName: String? = null,
        val storeIconUrl: String? = null,
        val showBadge: Boolean = false,
        val productCount: String? = null,
        val merchant: MNCSeller? = null,
        val showRestrictedMask: Boolean = false,
        val showLikeButton: Boolean = false
)
