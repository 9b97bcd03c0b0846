/*
 * Handles a view click by passing a callback and an item, stored as plain Objects, along with the
 * clicked View to one of two static handlers selected by the variant number set at construction.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder;

import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem;
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.MonButtonEntry;
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.EventModuleViewHolder;
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.YMenuItemClickListener;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int variant;
    public final Object listener;
    public final Object item;

    /**
     * Nothing checks the variant against the types of listener and item when the object is built,
     * so the caller must keep the three consistent.
     */
    public ShortcutClickListener(int variant, Object listener, Object item) {
        this.variant = variant;
        this.listener = listener;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Variant 0 expects a DiscountItemViewClickListener and an IndexedDiscountTag; any other
        // variant expects a YMenuItemClickListener and a MonButtonEntry, and the casts throw
        // ClassCastException if the stored pair does not match.
        switch (this.variant) {
            case 0:
                CategoryModuleViewHolder.CategoryItemViewHolder.bindTagClick$lambda$2((DiscountItemViewClickListener) this.listener, (IndexedItem.IndexedDiscountTag) this.item, view);
                return;
            default:
                ((EventModuleViewHolder.EventItemViewHolder.Companion) null)
                        .setupThirdButtonClickEventAnalytics$lambda$2((YMenuItemClickListener) this.listener, (MonButtonEntry) this.item, view);
                return;
        }
    }
}
