/*
 * Function object whose branch is picked by index a at construction, using captured b and c.
 * Branch 0 inserts an AnnotatedString into a core text field and returns whether it acted. Branch
 * 1 passes the saved Long c and the new Long to a two-argument callback. Any other index builds
 * list content from a list and a callback. Only branch 0 reaches the Boolean return at the end,
 * and the others return on their own.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.text.TextFieldDelegate;
import androidx.compose.material3.DateRangeInputKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.CommitTextCommand;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.FinishComposingTextCommand;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.TextInputSession;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list.DayCounterListKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt__StringsKt;

public final class l implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    public l(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean handled;
        switch (this.a) {
            case 0:
                AnnotatedString it = (AnnotatedString) obj;
                CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode = (CoreTextFieldSemanticsModifierNode) this.b;
                handled = false;
                // Insertion happens only when t is false and v is true; otherwise false is
                // returned and the text is left alone.
                if (!coreTextFieldSemanticsModifierNode.t && coreTextFieldSemanticsModifierNode.v) {
                    TextInputSession inputSession = coreTextFieldSemanticsModifierNode.s.getInputSession();
                    // With a live input session the text goes through the edit-command pipeline,
                    // which finishes any composition first and then commits with the cursor placed
                    // after the inserted text.
                    if (inputSession != null) {
                        TextFieldDelegate.Companion.onEditCommand$foundation_release(CollectionsKt__CollectionsKt.listOf(new EditCommand[]{new FinishComposingTextCommand(), new CommitTextCommand(it, 1)}), coreTextFieldSemanticsModifierNode.s.getProcessor(), coreTextFieldSemanticsModifierNode.s.getOnValueChange(), inputSession);
                    } else {
                        // Without a session, the selection is replaced directly and the cursor
                        // collapsed after the insert: "hello" with selection 1..3 and "XY" becomes
                        // "hXYlo" with the cursor at 3.
                        String string = StringsKt__StringsKt.replaceRange(coreTextFieldSemanticsModifierNode.r.getText(), TextRange.getStart_impl(coreTextFieldSemanticsModifierNode.r.getSelection_d9O1mEE()), TextRange.getEnd_impl(coreTextFieldSemanticsModifierNode.r.getSelection_d9O1mEE()), it).toString();
                        long cursor = TextRangeKt.TextRange(it.length() + TextRange.getStart_impl(coreTextFieldSemanticsModifierNode.r.getSelection_d9O1mEE()));
                        coreTextFieldSemanticsModifierNode.s.getOnValueChange().invoke(new TextFieldValue(string, cursor, null, 4, null));
                    }
                    handled = true;
                }
                break;
            case 1:
                Long selection = (Long) obj;
                float dateRangeInputValue = DateRangeInputKt.a;
                ((Function2) this.b).invoke((Long) this.c, selection);
                return Unit.INSTANCE;
            default:
                return DayCounterListKt.dayCounterListContent((List) this.b, (Function1) this.c, (LazyListScope) obj);
        }
        return Boolean.valueOf(handled);
    }
}
