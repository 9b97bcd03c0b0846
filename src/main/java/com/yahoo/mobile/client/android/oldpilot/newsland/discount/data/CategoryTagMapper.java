/*
 * Holds no state; it casts its single input to a DiscountTagStream and returns the result of
 * DiscountDataSource$getCategoryAsync$1.invokeSuspend$lambda$0 for it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data;

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream;

import kotlin.jvm.functions.Function1;

public final class CategoryTagMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        return DiscountDataSource$getCategoryAsync$1.invokeSuspend$lambda$0((DiscountTagStream) p1);
    }
}
