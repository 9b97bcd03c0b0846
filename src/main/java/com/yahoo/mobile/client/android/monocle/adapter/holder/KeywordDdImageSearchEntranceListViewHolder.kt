package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

/**
 * A view holder class that shows an entrance item  for image search in the **list** view.
 *
 * This class represents the entrance for image search for the keyword variant.
 */
class KeywordDdImageSearchEntranceListViewHolder(parent: ViewGroup) : ImageSearchEntranceViewHolder(parent.inflateItemView(R.layout.ymnc_item_imagesearch_entrance_list))
