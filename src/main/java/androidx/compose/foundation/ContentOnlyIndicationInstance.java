package androidx.compose.foundation;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import org.jetbrains.annotations.NotNull;

/**
 * An indication that only draws the content and adds nothing on top. It is shared through the
 * single instance INSTANCE.
 */
public final class ContentOnlyIndicationInstance implements IndicationInstance {

    @NotNull
    public static final ContentOnlyIndicationInstance INSTANCE = new ContentOnlyIndicationInstance();

    @Override // androidx.compose.foundation.IndicationInstance
    public final void drawIndication(@NotNull ContentDrawScope contentDrawScope) {
        contentDrawScope.drawContent();
    }
}
