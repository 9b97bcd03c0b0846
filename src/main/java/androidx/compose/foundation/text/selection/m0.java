/*
 * Composable lambda body that wraps inner selection content so descendants can reach
 * SelectionRegistrarImpl a. On each run it either skips, when the composer reports no work is
 * needed, or provides a through the LocalSelectionRegistrar composition local. Inside that
 * provider it composes an l0 lambda built from content b and SelectionManager c, which is
 * remembered so the same lambda instance is reused across recompositions. Trace events bracket
 * this work only while a trace is in progress.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class m0 implements Function2 {
    public final SelectionRegistrarImpl a;
    public final Function2<Composer, Integer, Unit> b;
    public final SelectionManager c;

    public m0(SelectionManager selectionManager, SelectionRegistrarImpl selectionRegistrarImpl, Function2 function2) {
        this.a = selectionRegistrarImpl;
        this.b = function2;
        this.c = selectionManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits of the changed flags feed shouldExecute; when it returns false, the
        // group is closed with skipToGroupEnd and nothing below runs.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-284825865, intValue, -1, "androidx.compose.foundation.text.selection.SelectionContainer.<anonymous>.<anonymous> (SelectionContainer.kt:127)");
        }
        SelectionRegistrarImpl selectionRegistrarImpl = this.a;
        CompositionLocalKt.CompositionLocalProvider(SelectionRegistrarKt.getLocalSelectionRegistrar().provides(selectionRegistrarImpl), (Function2) ComposableLambdaKt.rememberComposableLambda(610483127, true, new androidx.compose.foundation.text.selection.l0(this.b, this.c), composer, 54), composer, ProvidedValue.$stable | 48);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
