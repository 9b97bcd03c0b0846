/*
 * Converts a vendor stream into one icon wall row. Each vendor becomes an indexed item with a
 * 1-based contentIndex, so vendors A and B get 1 and 2. Both items share the given moduleIndex,
 * and the vendor name serves as both slk and title. Null name, url or icon become empty strings.
 * An empty vendor list yields null instead of an empty row.
 */
@file:JvmName("IconWallAdapterDataKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendor
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

internal fun DiscountVendorStream.toIconWallAdapterData(moduleIndex: Int): IconWallAdapterData? {
    return vendors
        .mapIndexed { index, vendor ->
            IndexedItem.IndexedIconWallItem(
                contentIndex = index + 1,
                moduleIndex = moduleIndex,
                slk = vendor.name.orEmpty(),
                data = IconWallAdapterData.IconWallItem(
                    title = vendor.name.orEmpty(),
                    url = vendor.url.orEmpty(),
                    icon = vendor.icon.orEmpty()
                )
            )
        }
        .takeIf { vendors -> vendors.isNotEmpty() }
        ?.let { vendors -> IconWallAdapterData(vendors) }
}
