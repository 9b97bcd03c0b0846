/*
 * Forwards a view click to one of two static handlers, chosen by kind, passing the two stored
 * objects plus the clicked view. Kind 0 treats them as a TabLayout.Tab and its RushBuyTabHelper,
 * and any other kind treats them as a RestaurantViewHolder and its adapter event listener.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.MySaveListAdapter;
import com.yahoo.mobile.client.android.oldpilot.mysave.adapter.RestaurantViewHolder;

public final class RushBuyClickHandler implements View.OnClickListener {
    // Selects which call this shared click listener forwards to.
    public final int kind;
    /**
     * Holds the tab for kind 0 or the view holder otherwise; its runtime type must match the kind
     * or onClick throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    public RushBuyClickHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RushBuyTabHelper.onTabViewClicked((TabLayout.Tab) this.first, (RushBuyTabHelper) this.second, view);
                return;
            default:
                RestaurantViewHolder.handleItemClick((RestaurantViewHolder) this.first, (MySaveListAdapter.OnAdapterEventListener) this.second, view);
                return;
        }
    }
}
