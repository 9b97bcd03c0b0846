/*
 * Handles a view click by passing a stored callback object, a stored item and the clicked View to
 * one of two static handlers chosen by the variant number.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder;

import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem;
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter;
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem;
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.UserDefinedItemViewHolder;

public final class BannerClickListener implements View.OnClickListener {
    public final int variant;
    public final Object listener;
    public final Object item;

    /**
     * The listener and item are typed Object and are checked only by the casts in onClick, so a
     * pairing that does not fit the variant shows up at click time, not when the listener is
     * built.
     */
    public BannerClickListener(int variant, Object listener, Object item) {
        this.variant = variant;
        this.listener = listener;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Variant 0 needs a DiscountItemViewClickListener with an IndexedDiscountBanner; any other
        // value needs a YMenuPopupAdapter.ClickListener with a ShortcutItem.UserDefinedItem.
        switch (this.variant) {
            case 0:
                BannerEntryViewHolder.onEntryClicked$lambda$7((DiscountItemViewClickListener) this.listener, (IndexedItem.IndexedDiscountBanner) this.item, view);
                return;
            default:
                UserDefinedItemViewHolder.onItemClick$lambda$3((YMenuPopupAdapter.ClickListener) this.listener, (ShortcutItem.UserDefinedItem) this.item, view);
                return;
        }
    }
}
