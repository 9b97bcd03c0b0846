package com.quatador.mobile.platform.phoenix.core;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem;
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkPagerAdapterKt;

import kotlin.jvm.functions.Function1;

/**
 * Click listener that dispatches on its type: type 0 closes a dialog and its activity,
 * any other type forwards the click on an NTK more item.
 */
public final class NtkItemClickListener implements View.OnClickListener {
    /**
     * Type decides how target and payload are cast. A mismatch fails at click time with
     * ClassCastException.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public NtkItemClickListener(int type,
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
                // Finished after the dismiss, so the dialog does not outlive its window.
                activity.finish();
                break;
            }
            default: {
                // The target must be a Function1 and the payload an NtkMoreItem.
                NtkPagerAdapterKt.onMoreItemClick((Function1) scopedTarget, (NtkMoreItem) scopedPayload, v);
                break;
            }
        }
    }
}
