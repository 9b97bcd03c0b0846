/*
 * Handles clicks on one icon-wall item by passing the stored callback, the stored item and the
 * clicked View to IconWallModuleViewHolder.IconWallItemViewHolder.bind$lambda$3 each time.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder;

import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem;

public final class IconWallClickListener implements View.OnClickListener {
    public final DiscountItemViewClickListener listener;
    public final IndexedItem.IndexedIconWallItem item;

    /**
     * The constructor takes the item first and the listener second, while the handler called from
     * onClick receives the listener first.
     */
    public IconWallClickListener(IndexedItem.IndexedIconWallItem item, DiscountItemViewClickListener listener) {
        this.listener = listener;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        IconWallModuleViewHolder.IconWallItemViewHolder.bind$lambda$3(this.listener, this.item, view);
    }
}
