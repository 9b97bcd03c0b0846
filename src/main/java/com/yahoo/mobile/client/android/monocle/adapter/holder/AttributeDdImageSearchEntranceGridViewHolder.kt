package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

/**
 * A view holder class that shows a entrance item in the **grid** view.
 *
 * This class represents the entrance of the image search for the attribute variant.
 */
class AttributeDdImageSearchEntranceGridViewHolder(parent: ViewGroup) : ImageSearchEntranceViewHolder(parent.inflateItemView(R.layout.ymnc_item_imagesearch_entrance_grid))
