/*
 * Captures a context, an integer and two texts. When invoked on a SemanticsPropertyReceiver, it
 * hands all of them to TrainInputKt.setDescriptionWithContext.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui;

import android.content.Context;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class TrainInputSemanticsSetter implements Function1 {
    public final String firstText;
    public final String secondText;
    public final Context context;
    public final int value;

    /**
     * The constructor takes the context first, but the call below passes the two texts first, so
     * changing either signature means reordering by name, not by position.
     */
    public TrainInputSemanticsSetter(Context context, int value, String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.context = context;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object receiver) {
        return TrainInputKt.setDescriptionWithContext(this.firstText, this.secondText, this.context, this.value, (SemanticsPropertyReceiver) receiver);
    }
}
