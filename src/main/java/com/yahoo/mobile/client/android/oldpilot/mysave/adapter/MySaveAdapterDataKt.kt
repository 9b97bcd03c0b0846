/*
 * Converts a fetched MySave result into adapter data. It copies the three pagination counters and
 * wraps each item, in order, as a CurationAdapterItem.
 */
@file:JvmName("MySaveAdapterDataKt")

package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

import com.yahoo.mobile.client.android.curation.bookmark.model.MySave

fun MySave.toMySaveAdapterData() = MySaveAdapterData<CurationAdapterItem>(
    Pagination(
        this.pagination.resultsTotal,
        this.pagination.offset,
        this.pagination.count
    ),
    this.items.map {
        CurationAdapterItem(it)
    }
)
