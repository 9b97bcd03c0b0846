/*
 * Adds the standard text field editing items to a context menu, with a separator before and after:
 * Cut, Copy, Paste, Select All and Autofill, in that order. Each item takes its enabled flag from
 * the matching can-check on TextFieldSelectionManager a, its label resources from Context c, and
 * its action from an r wrapper. Menu order follows call order, so reordering the textItem calls
 * reorders the menu.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.TextContextMenuItems;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class p1 implements Function1 {
    public final TextFieldSelectionManager a;
    public final CoroutineScope b;
    public final Context c;

    public p1(TextFieldSelectionManager textFieldSelectionManager, CoroutineScope coroutineScope, Context context) {
        this.a = textFieldSelectionManager;
        this.b = coroutineScope;
        this.c = context;
    }

    @Override
    public final Object invoke(Object obj) {
        TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
        textContextMenuBuilderScope.separator();
        TextContextMenuItems textContextMenuItems = TextContextMenuItems.Cut;
        TextFieldSelectionManager textFieldSelectionManager = this.a;
        boolean canCut$foundation_release = textFieldSelectionManager.canCut$foundation_release();
        // Cut, Copy and Paste each create a lambda object from the manager and wrap it in n1
        // together with scope b. The three differ only in item type, can-check and lambda class.
        TextFieldSelectionManager_androidKt$addBasicTextFieldTextContextMenuComponents$1$2$1$1 cutLambda = new TextFieldSelectionManager_androidKt$addBasicTextFieldTextContextMenuComponents$1$2$1$1(textFieldSelectionManager, null);
        CoroutineScope coroutineScope = this.b;
        // The enabled flag is read once, here, while the menu is built, so it reflects the
        // manager's state at build time and not when the item is chosen.
        ContextMenu_androidKt.textItem(textContextMenuBuilderScope, this.c.getResources(), textContextMenuItems, canCut$foundation_release, new androidx.compose.foundation.lazy.grid.r(1, new androidx.compose.foundation.text.selection.n1(coroutineScope, cutLambda), null));
        TextContextMenuItems textContextMenuItems2 = TextContextMenuItems.Copy;
        boolean canCopy$foundation_release = textFieldSelectionManager.canCopy$foundation_release();
        TextFieldSelectionManager_androidKt$addBasicTextFieldTextContextMenuComponents$1$2$1$2 copyLambda = new TextFieldSelectionManager_androidKt$addBasicTextFieldTextContextMenuComponents$1$2$1$2(textFieldSelectionManager, null);
        ContextMenu_androidKt.textItem(textContextMenuBuilderScope, this.c.getResources(), textContextMenuItems2, canCopy$foundation_release, new androidx.compose.foundation.lazy.grid.r(1, new androidx.compose.foundation.text.selection.n1(coroutineScope, copyLambda), null));
        TextContextMenuItems textContextMenuItems3 = TextContextMenuItems.Paste;
        boolean canPaste$foundation_release = textFieldSelectionManager.canPaste$foundation_release();
        TextFieldSelectionManager_androidKt$addBasicTextFieldTextContextMenuComponents$1$2$1$3 pasteLambda = new TextFieldSelectionManager_androidKt$addBasicTextFieldTextContextMenuComponents$1$2$1$3(textFieldSelectionManager, null);
        ContextMenu_androidKt.textItem(textContextMenuBuilderScope, this.c.getResources(), textContextMenuItems3, canPaste$foundation_release, new androidx.compose.foundation.lazy.grid.r(1, new androidx.compose.foundation.text.selection.n1(coroutineScope, pasteLambda), null));
        TextContextMenuItems textContextMenuItems4 = TextContextMenuItems.SelectAll;
        boolean canSelectAll$foundation_release = textFieldSelectionManager.canSelectAll$foundation_release();
        // Select All differs from the items above. Its action t0 gets only the manager, with no
        // coroutine scope, and it is the only item whose r wrapper receives a non-null third
        // argument, q1.
        q1 selectAllCompletion = new q1(textFieldSelectionManager, 0);
        t0 selectAllAction = new t0(textFieldSelectionManager, 1);
        ContextMenu_androidKt.textItem(textContextMenuBuilderScope, this.c.getResources(), textContextMenuItems4, canSelectAll$foundation_release, new androidx.compose.foundation.lazy.grid.r(1, selectAllAction, selectAllCompletion));
        TextContextMenuItems textContextMenuItems5 = TextContextMenuItems.Autofill;
        boolean canAutofill$foundation_release = textFieldSelectionManager.canAutofill$foundation_release();
        // Autofill's action is a w built from the manager and 3; like Select All it gets no scope,
        // and like the first three items it has a null third argument.
        androidx.compose.foundation.lazy.layout.w autofillAction = new androidx.compose.foundation.lazy.layout.w(textFieldSelectionManager, 3);
        ContextMenu_androidKt.textItem(textContextMenuBuilderScope, this.c.getResources(), textContextMenuItems5, canAutofill$foundation_release, new androidx.compose.foundation.lazy.grid.r(1, autofillAction, null));
        // The flags are passed to textItem rather than used to skip calls, so every item and both
        // separators are added on each invocation.
        textContextMenuBuilderScope.separator();
        return Unit.INSTANCE;
    }
}
