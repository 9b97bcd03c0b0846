/*
 * Pairs one page of discount tags with its optional pagination data.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model

data class DiscountTagStream(
    val tags: List<DiscountTag>,
    val pagination: DiscountPagination?,
)
