/*
 * Pairs one page of list items with its pagination counters.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

data class MySaveAdapterData<T : MySaveAdapterItem>(
    val pagination: Pagination,
    val itemList: List<T>
)
