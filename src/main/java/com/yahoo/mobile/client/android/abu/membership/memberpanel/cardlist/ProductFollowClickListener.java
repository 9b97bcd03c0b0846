/*
 * Forwards a click to one of two static handlers chosen by the stored id. Id 0 sends the
 * ProductCardVH target and a Function1 argument. Any other id sends a Function2 target and a
 * MyFollowItemViewHolder argument, so the types expected in target and argument differ between the
 * two cases.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist;

import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.myfollow.adapter.MyFollowItemViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProductFollowClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object argument;

    public ProductFollowClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ProductCardVH.handleRedeemableTextClick((ProductCardVH) this.target, (Function1) this.argument, view);
                return;
            default:
                MyFollowItemViewHolder.handleItemClick((Function2) this.target, (MyFollowItemViewHolder) this.argument, view);
                return;
        }
    }
}
