/*
 * Turns each big sign item into an NtkItem, prefixing a non-empty subtitle with the booth drawable
 * rendered as a centered image span.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import com.yahoo.mobile.client.android.abu.common.view.CenterImageSpan
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

fun BigSignAdapterData.toNTKItemList(boothDrawable: Drawable) = itemList.map {
    // The one drawable is shared by every item's span, so its bounds are reset to its intrinsic
    // size on each pass and all icons draw at that size.
    boothDrawable.setBounds(0, 0, boothDrawable.intrinsicWidth, boothDrawable.intrinsicHeight)
    val imageSpan = CenterImageSpan(boothDrawable)

    NtkItem(
        imageUrl = it.data.image,
        title = SpannableString(it.data.title),
        url = it.data.url,
        subtitle = if (it.data.subtitle.isNotEmpty()) {
            // The first leading space is replaced by the booth icon
            SpannableString("  " + it.data.subtitle).apply {
                // The span covers only index 0, so the second space stays as a gap between the
                // icon and the subtitle text.
                setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            // An empty subtitle yields null, so no booth icon is shown for that item.
            null
        }
    )
}
