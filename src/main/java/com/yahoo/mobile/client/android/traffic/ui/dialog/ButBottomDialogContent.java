/*
 * Carries the nine values the bottom dialog body needs: two ints, a mutable state, a title, a
 * message, a result callback, a content function, a coroutine scope and a mutex. When Compose
 * invokes it with a Composer and a changed value, it passes all of them to
 * ButBottomDialogKt.dialogBodyContent.
 */
package com.yahoo.mobile.client.android.traffic.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

public final class ButBottomDialogContent implements Function2 {
    public final int primaryValue;
    public final int secondaryValue;
    public final MutableState state;
    public final String title;
    public final String message;
    public final Function1 onResult;
    public final Function3 content;
    public final CoroutineScope scope;
    public final Mutex mutex;

    /**
     * The constructor order differs from the order dialogBodyContent takes, so the fields are
     * passed by name in invoke; keep that mapping when either signature changes.
     */
    public ButBottomDialogContent(int primaryValue, int secondaryValue, MutableState state, String title, String message, Function1 onResult, Function3 content, CoroutineScope scope, Mutex mutex) {
        this.title = title;
        this.content = content;
        this.message = message;
        this.scope = scope;
        this.mutex = mutex;
        this.primaryValue = primaryValue;
        this.onResult = onResult;
        this.secondaryValue = secondaryValue;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The changed value is unboxed from Integer, so a null here throws NullPointerException.
        int changed = (Integer) changedArg;
        return ButBottomDialogKt.dialogBodyContent(this.title, this.content, this.message, this.scope, this.mutex, this.primaryValue, this.onResult, this.secondaryValue, this.state, composer, changed);
    }
}
