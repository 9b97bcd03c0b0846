package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

/**
 * A view holder class that show a entrance for image search in a footer.
 *
 * This class represents the entrance for image search for similar products.
 */
class SimilarProductsImageSearchEntranceViewHolder(parent: ViewGroup) : ImageSearchEntranceViewHolder(parent.inflateItemView(R.layout.ymnc_item_imagesearch_entrance_footer))
