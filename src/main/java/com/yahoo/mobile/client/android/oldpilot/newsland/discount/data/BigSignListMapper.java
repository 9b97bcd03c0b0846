/*
 * Casts its single input to a List and returns what
 * DiscountDataSource$getBigSignAsync$1.invokeSuspend$lambda$0 yields for it, keeping no state.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BigSignListMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        return DiscountDataSource$getBigSignAsync$1.invokeSuspend$lambda$0((List) p1);
    }
}
