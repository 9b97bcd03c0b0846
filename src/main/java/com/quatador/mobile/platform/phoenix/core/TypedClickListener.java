/*
 * Routes a click by a type code fixed at construction: type 0 hands a DismissDialogFinishRunnable
 * for the target activity and payload dialog to that activity's UI thread, and every other type
 * forwards to DiscountItemViewHolder.onDiscountItemClick.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.DiscountItemViewHolder;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem;

public final class TypedClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    public TypedClickListener(int type,
                        Object target,
                        Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        int scopedType = this.type;
        final Object scopedPayload = this.payload;
        final Object scopedTarget = this.target;

        switch(scopedType) {
            // This case has no braces, so activity and dialog are scoped to the whole switch; a
            // new case must not declare the same names.
            case 0: // (Dialog)
                final BaseWebViewActivity activity = (BaseWebViewActivity) scopedTarget;
                final Dialog dialog = (Dialog) scopedPayload;
                activity.runOnUiThread(new DismissDialogFinishRunnable(activity, dialog));
                break;

            // Expects a DiscountItemViewClickListener target and an IndexedDiscountItem payload;
            // other objects throw ClassCastException on click.
            default:
                DiscountItemViewHolder.onDiscountItemClick((DiscountItemViewClickListener) scopedTarget,
                        (IndexedItem.IndexedDiscountItem) scopedPayload, v);
                break;
        }
    }
}
