/*
 * Captures an activity and a list at construction. Each invoke repeats the static
 * onAdapterListSubmitted call with those same two references and returns whatever it yields.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Hands the list to the activity once invoked.
 */
public final class VodStreamInvoker implements Function0 {
    public final VodStreamActivity activity;
    public final List list;

    public VodStreamInvoker(VodStreamActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        return VodStreamActivity.onAdapterListSubmitted(this.activity, this.list);
    }
}
