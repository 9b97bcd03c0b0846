/*
 * Binds a listener to a fixed button index. Each check-change call forwards the index, the new
 * checked state and the listener to BusCompoundButtonsKt.onCheckChanged.
 */
package com.yahoo.mobile.client.android.traffic.ui.view;

import kotlin.jvm.functions.Function1;

public final class BusCompoundButtonsListener implements Function1 {
    public final Function1 listener;
    public final int index;

    public BusCompoundButtonsListener(Function1 listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object checkedArg) {
        // The argument must be a non-null Boolean, because it is unboxed to a primitive here.
        boolean checked = (Boolean) checkedArg;
        return BusCompoundButtonsKt.onCheckChanged(this.index, checked, this.listener);
    }
}
