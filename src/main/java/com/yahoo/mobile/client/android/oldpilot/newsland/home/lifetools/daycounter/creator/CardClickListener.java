/*
 * Wraps a captured supplier as a no-argument function whose behaviour depends on lambdaId. Id 0
 * hands the supplier, unevaluated, to the day-counter callback invoker. Any other id runs the
 * supplier itself, expects a List back, and turns an SSLPeerUnverifiedException into an empty
 * list.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;

import okhttp3.Handshake;

public final class CardClickListener implements Function0 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    /**
     * Supplier used on every invoke; whether it is run here or passed on depends on lambdaId.
     */
    public final Function0 function;

    public CardClickListener(Function0 function, int lambdaId) {
        this.lambdaId = lambdaId;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        int lambdaId = this.lambdaId;
        Function0 function = this.function;
        switch (lambdaId) {
            case 0:
                // The invoker's return value is passed straight through as this function's result.
                return DayCounterCreatorKt.invokeCallback(function);
            default:
                {
                    Handshake.Companion companion = Handshake.Companion;
                    List list;
                    try {
                        // Lets the catch below compile; the supplier may throw this checked exception.
                        if (false) {
                            throw (SSLPeerUnverifiedException) null;
                        }
                        // Only SSLPeerUnverifiedException is caught, so a non-List result fails
                        // here with ClassCastException and any other exception propagates to the
                        // caller.
                        list = (List) function.invoke();
                    } catch (SSLPeerUnverifiedException e) {
                        // Unverified peer: report no certificates.
                        list = CollectionsKt__CollectionsKt.emptyList();
                    }
                    return list;
                }
        }
    }
}
