/*
 * Implements Predicate by handing the captured object and the tested item to one of two static
 * checks picked by kind. Kind 0 calls TabPreferenceSegmentViewModel.filterTabItem, and any other
 * kind casts the captured object to String and the item to Pair for DefaultExceptionContext.b.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference;

import androidx.compose.animation.core.v;

import java.util.function.Predicate;

import org.apache.commons.lang3.exception.DefaultExceptionContext;
import org.apache.commons.lang3.tuple.Pair;

public final class DelegatingPredicate implements Predicate {
    public final int kind;
    public final Object captured;

    public DelegatingPredicate(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object item) {
        switch (this.kind) {
            case 0:
                return TabPreferenceSegmentViewModel.filterTabItem((v) this.captured, item);
            default:
                return DefaultExceptionContext.b((String) this.captured, (Pair) item);
        }
    }
}
