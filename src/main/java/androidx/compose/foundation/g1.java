package androidx.compose.foundation;

import androidx.compose.ui.draw.DrawModifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import org.jetbrains.annotations.NotNull;

/**
 * Draw modifier that hands all drawing to the wrapped indication instance.
 */
public final class g1 implements DrawModifier {
    @NotNull
    public final IndicationInstance a;

    public g1(@NotNull IndicationInstance indicationInstance) {
        this.a = indicationInstance;
    }

    @Override
    public final void draw(@NotNull ContentDrawScope scope) {
        a.drawIndication(scope);
    }
}
