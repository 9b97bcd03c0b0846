/*
 * Replays a BoxWithConstraints call. The constructor captures the modifier, alignment,
 * min-constraints flag, content, changed mask and defaults mask, and invoke calls
 * BoxWithConstraintsKt.BoxWithConstraints again with the Composer it is given. The changed mask is
 * rebuilt from the captured one on each call, and the caller's int is unboxed and then ignored.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BoxWithConstraintsRestartLambda implements Function2 {

    public final Modifier modifier;
    public final Alignment alignment;
    public final boolean propagateMinConstraints;
    public final Function3 content;
    public final int changed;
    public final int defaults;

    public BoxWithConstraintsRestartLambda(Modifier modifier, Alignment alignment, boolean propagateMinConstraints, Function3 content, int changed, int defaults) {
        this.modifier = modifier;
        this.alignment = alignment;
        this.propagateMinConstraints = propagateMinConstraints;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // For example, a captured changed of 6 (0b110) becomes 7 before updateChangedFlags.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The defaults mask is passed through exactly as captured.
        BoxWithConstraintsKt.BoxWithConstraints(this.modifier, this.alignment, this.propagateMinConstraints, this.content, composer, updatedFlags, this.defaults);

        return Unit.INSTANCE;
    }
}
