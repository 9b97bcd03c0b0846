/*
 * Packs one of two deferred tasks into a Runnable whose three untyped slots mean different things
 * depending on kind. Kind 0 passes a Fragment, a Function0 and a Function2 to
 * ScopeHelper.postDelayedInScopeFromFragment. Any other kind reads two CompletableResultCodes and
 * completes a third one from them.
 */
package com.yahoo.mobile.client.android.abu.common.utils;

import androidx.fragment.app.Fragment;

import io.opentelemetry.sdk.common.CompletableResultCode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedTaskRunnable implements Runnable {

    // Selects which task run() performs.
    public final int kind;

    /**
     * This holds a Fragment for kind 0 and the first input result code otherwise.
     */
    public final Object first;

    public final Object second;

    /**
     * This holds a Function2 for kind 0 and, otherwise, the combined code that run() completes.
     */
    public final Object third;

    /**
     * The parameter order is first, kind, second, third, so callers must place each object to
     * match the cast its kind performs.
     */
    public ScopedTaskRunnable(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (i) {
            case 0:
                ScopeHelper.postDelayedInScopeFromFragment((Fragment) firstArg, (Function0) secondArg, (Function2) thirdArg);
                return;
            default:
                CompletableResultCode firstResult = (CompletableResultCode) firstArg;
                CompletableResultCode secondResult = (CompletableResultCode) secondArg;
                CompletableResultCode combinedResult = (CompletableResultCode) thirdArg;
                // isSuccess is false until a code has completed successfully. A pending input
                // therefore fails the combined code just as a failed one does, so success plus
                // pending gives fail.
                if (firstResult.isSuccess() && secondResult.isSuccess()) {
                    combinedResult.succeed();
                    return;
                } else {
                    combinedResult.fail();
                    return;
                }
        }
    }
}
