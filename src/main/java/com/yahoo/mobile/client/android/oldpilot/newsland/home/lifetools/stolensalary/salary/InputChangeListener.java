/*
 * Forwards each text change to the salary view handler, together with the captured text, callback
 * and two mutable states. The only per-call input is the new string, cast from the untyped
 * argument.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InputChangeListener implements Function1 {
    public final String text;
    public final Function2 callback;
    public final MutableState state;
    public final MutableState otherState;

    public InputChangeListener(Function2 callback, MutableState state, MutableState otherState, String text) {
        this.text = text;
        this.callback = callback;
        this.state = state;
        this.otherState = otherState;
    }

    @Override
    public final Object invoke(Object input) {
        // Both states are handed to the handler on each call, so it reads and writes the same
        // state objects across every text change.
        MutableState otherState = this.otherState;
        String value = (String) input;
        return SalaryStealerViewKt.onTextChanged(this.text, this.callback, this.state, otherState, value);
    }
}
