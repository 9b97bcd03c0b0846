/*
 * Composable body for one lazily measured flow item. It decides from the changed mask whether to
 * run, then calls the state's four-argument function l with the item index and line info. The call
 * is wrapped in trace events when tracing is active; otherwise the composer skips to the group
 * end.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class v0 implements Function2 {

    public final w0 a;
    public final int b;
    public final FlowLineInfo c;

    public v0(w0 state, int index, FlowLineInfo flowLineInfo) {
        this.a = state;
        this.b = index;
        this.c = flowLineInfo;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Skipping is allowed only when the low two bits are exactly 2, and that case already has
        // bit 0 clear, so the second test always holds. For example, changed 6 (binary 110) gives
        // bits 2 and shouldRun false, while changed 1 gives true.
        int changedBits = intValue & 3;
        boolean shouldRun = true;
        if (changedBits == 2 && (intValue & 1) == 0){
            shouldRun = false;
        }
        // Bit 0 is passed separately so that the composer runs the body when it is set, even if
        // the parameters look unchanged.
        if (composer.shouldExecute(shouldRun,intValue & 1)) {
            boolean tracingEnabled = ComposerKt.isTraceInProgress();
            if(tracingEnabled) {
                ComposerKt.traceEventStart(
                    -195060736,
                    intValue,
                    -1,
                    "androidx.compose.foundation.layout.FlowMeasureLazyPolicy.measure.<anonymous>.<anonymous> (ContextualFlowLayout.kt:486)"
                );
            }
            // The trailing 0 is the changed mask handed to l.
            this.a.l.invoke(Integer.valueOf(this.b), this.c, composer, Integer.valueOf(0));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
