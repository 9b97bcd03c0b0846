package androidx.compose.foundation;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import org.jetbrains.annotations.NotNull;

/**
 * An indication that only draws the content and adds nothing on top. It is shared through the
 * single instance a.
 */
public final class r1 implements IndicationInstance {

    @NotNull
    public static final r1 a = new r1();

    @Override // androidx.compose.foundation.IndicationInstance
    public final void drawIndication(@NotNull ContentDrawScope contentDrawScope) {
        contentDrawScope.drawContent();
    }
}
