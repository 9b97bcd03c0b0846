/*
 * Carries the same nine dialog values as ButBottomDialogContent and adapts them to a
 * three-argument function. The extra first argument is the AnimatedVisibilityScope, and the
 * arguments are forwarded to ButBottomDialogKt.animatedDialogContent. The two classes share a
 * constructor order but call their targets with different argument orders.
 */
package com.yahoo.mobile.client.android.traffic.ui.dialog;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

public final class ButBottomDialogVisibilityContent implements Function3 {
    public final CoroutineScope scope;
    public final Mutex mutex;
    public final int primaryValue;
    public final Function1 onResult;
    public final MutableState state;
    public final String title;
    public final Function3 content;
    public final String message;
    public final int secondaryValue;

    /**
     * The parameter order here matches ButBottomDialogContent, which lets both be built from one
     * argument list.
     */
    public ButBottomDialogVisibilityContent(int primaryValue, int secondaryValue, MutableState state, String title, String message, Function1 onResult, Function3 content, CoroutineScope scope, Mutex mutex) {
        this.scope = scope;
        this.mutex = mutex;
        this.primaryValue = primaryValue;
        this.onResult = onResult;
        this.state = state;
        this.title = title;
        this.content = content;
        this.message = message;
        this.secondaryValue = secondaryValue;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // animatedDialogContent takes the captured values in its own order, followed by the
        // animation scope, the Composer and the changed flags last.
        return ButBottomDialogKt.animatedDialogContent(this.scope, this.mutex, this.primaryValue, this.onResult, this.state, this.title, this.content, this.message, this.secondaryValue, animatedVisibilityScope, composer, changed);
    }
}
