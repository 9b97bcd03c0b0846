/*
 * Holds everything needed to connect a text field to the platform input method. Each call to
 * createInputConnection builds a new text input session around the transformed state and writes
 * the field's current visible text, its selection and its IME options into the supplied
 * EditorInfo. It then returns a StatelessInputConnection bound to that session and that
 * EditorInfo. The fields are fixed at construction, and every connection created from this request
 * shares them.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.foundation.content.internal.ReceiveContentConfiguration;
import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.ui.platform.PlatformTextInputMethodRequest;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.text.input.ImeOptions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlatformInputConnectionRequest implements PlatformTextInputMethodRequest {

    public final ComposeInputMethodManager inputMethodManager;

    public final CursorAnchorInfoController cursorAnchorInfoController;

    public final ImeOptions imeOptions;

    public final ReceiveContentConfiguration receiveContentConfiguration;

    public final Function1 onImeAction;

    public final Function0 onTextFieldFocus;

    public final TextLayoutState layoutState;

    public final TransformedTextFieldState state;

    public final ViewConfiguration viewConfiguration;

    public PlatformInputConnectionRequest(TransformedTextFieldState transformedTextFieldState, ImeOptions imeOptions, ReceiveContentConfiguration receiveContentConfiguration, ComposeInputMethodManager composeInputMethodManager, Function1 onImeAction, CursorAnchorInfoController cursorAnchorInfoController, TextLayoutState textLayoutState, Function0 onTextFieldFocus, ViewConfiguration viewConfiguration) {
        this.state = transformedTextFieldState;
        this.imeOptions = imeOptions;
        this.receiveContentConfiguration = receiveContentConfiguration;
        this.inputMethodManager = composeInputMethodManager;
        this.onImeAction = onImeAction;
        this.cursorAnchorInfoController = cursorAnchorInfoController;
        this.layoutState = textLayoutState;
        this.onTextFieldFocus = onTextFieldFocus;
        this.viewConfiguration = viewConfiguration;
    }

    @Override // androidx.compose.ui.platform.PlatformTextInputMethodRequest
    public final InputConnection createInputConnection(EditorInfo editorInfo) {
        TransformedTextFieldState transformedTextFieldState = this.state;
        ReceiveContentConfiguration receiveContentConfiguration = this.receiveContentConfiguration;
        // Each connection gets its own session and its own DefaultImeEditCommandScope over the
        // same transformed state, so edits from any of these connections reach that one state.
        AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1 textInputSession = new AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$3$textInputSession$1(new DefaultImeEditCommandScope(transformedTextFieldState), transformedTextFieldState, this.inputMethodManager, this.onImeAction, receiveContentConfiguration, this.cursorAnchorInfoController, this.layoutState, this.onTextFieldFocus, this.viewConfiguration);
        // The visual text is used, not the untransformed one, so the input method sees the text as
        // it is displayed, along with the selection in those same display positions.
        TextFieldCharSequence visualText = this.state.getVisualText();
        long selection_d9O1mEE = this.state.getVisualText().getSelection_d9O1mEE();
        ReceiveContentConfiguration receiveContentConfiguration2 = this.receiveContentConfiguration;
        // AndroidTextInputSession_androidKt.a is passed only when a receive-content configuration
        // exists; otherwise null is passed. The EditorInfo is updated in place, before it is
        // handed to the connection.
        EditorInfo_androidKt.update_pLxbY9I(editorInfo, visualText, selection_d9O1mEE, this.imeOptions, receiveContentConfiguration2 != null ? AndroidTextInputSession_androidKt.a : null);
        return new StatelessInputConnection(textInputSession, editorInfo);
    }
}
