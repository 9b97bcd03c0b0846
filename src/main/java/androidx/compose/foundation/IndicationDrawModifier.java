/*
 * Adapts an indication instance to the draw modifier interface. Whether the content itself appears
 * is up to the instance, as ContentOnlyIndicationInstance shows by calling drawContent.
 */
package androidx.compose.foundation;

import androidx.compose.ui.draw.DrawModifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import org.jetbrains.annotations.NotNull;

/**
 * Draw modifier that hands all drawing to the wrapped indication instance.
 */
public final class IndicationDrawModifier implements DrawModifier {
    @NotNull
    public final IndicationInstance indicationInstance;

    public IndicationDrawModifier(@NotNull IndicationInstance indicationInstance) {
        this.indicationInstance = indicationInstance;
    }

    @Override
    public final void draw(@NotNull ContentDrawScope scope) {
        // If the instance never calls drawContent, the content is not drawn.
        indicationInstance.drawIndication(scope);
    }
}
