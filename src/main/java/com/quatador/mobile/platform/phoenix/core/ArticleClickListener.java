/*
 * Routes a view click by a type code fixed at construction: type 0 dismisses the payload dialog
 * and finishes the target web view activity, and every other type passes the click to
 * ArticleViewHolder's mention handler.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.ArticleViewHolder;
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity;

public final class ArticleClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick, and target and payload are cast for that branch, so
     * mismatched objects throw ClassCastException when clicked.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public ArticleClickListener(int type,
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
            case 0: { // (Dialog)
                final BaseWebViewActivity activity = (BaseWebViewActivity) scopedTarget;
                final Dialog dialog = (Dialog) scopedPayload;
                /**
                 * Dismiss the dialog and close the web view activity.
                 */
                dialog.dismiss();
                activity.finish();
                break;
            }
            // Every type other than 0 lands here and expects an ArticleViewHolder target and a
            // CozyEntity payload.
            default: {
                ArticleViewHolder.handleMentionClick((ArticleViewHolder) scopedTarget, (CozyEntity) scopedPayload, v);
                break;
            }
        }
    }
}
