/*
 * Captures a text field value, an input service adapter, IME options and two callbacks. When
 * invoked with a LegacyTextInputMethodRequest, it starts input on that request using them.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LegacyTextInputStarter implements Function1 {
    public final AndroidLegacyPlatformTextInputServiceAdapter adapter;
    public final ImeOptions imeOptions;
    public final Function1 onEditCommand;
    public final Function1 onImeAction;
    public final TextFieldValue value;

    public LegacyTextInputStarter(TextFieldValue textFieldValue, AndroidLegacyPlatformTextInputServiceAdapter androidLegacyPlatformTextInputServiceAdapter, ImeOptions imeOptions, Function1 onEditCommand, Function1 onImeAction) {
        this.value = textFieldValue;
        this.adapter = androidLegacyPlatformTextInputServiceAdapter;
        this.imeOptions = imeOptions;
        this.onEditCommand = onEditCommand;
        this.onImeAction = onImeAction;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object request) {
        ((LegacyTextInputMethodRequest) request).startInput(this.value, this.adapter.getTextInputModifierNode(), this.imeOptions, this.onEditCommand, this.onImeAction);
        return Unit.INSTANCE;
    }
}
