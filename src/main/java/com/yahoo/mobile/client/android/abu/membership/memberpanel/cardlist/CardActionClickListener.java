/*
 * Dispatches a click to one of three static handlers, selected by the constructor's id, and hands
 * each one the stored target, the stored argument and the clicked view. Id 0 goes to
 * ProductCardVH, id 1 to ContentFeedbackDrawer with an Option argument, and any other id to
 * BellView with a Context argument.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackDrawer;
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.BellView;

import kotlin.jvm.functions.Function1;

public final class CardActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object argument;

    public CardActionClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The casts happen on click, so a target or argument that does not match the id throws
        // ClassCastException on the first tap.
        switch (this.id) {
            case 0:
                ProductCardVH.handleActionClick((ProductCardVH) this.target, (Function1) this.argument, view);
                return;
            case 1:
                ContentFeedbackDrawer.handleOptionClick((ContentFeedbackDrawer) this.target, (ContentFeedbackDrawer.Option) this.argument, view);
                return;
            default:
                BellView.onBellClick((BellView) this.target, (Context) this.argument, view);
                return;
        }
    }
}
