/*
 * Adapts a six-argument selection update to SelectionManager a. The touch-mode flag, layout
 * coordinates, and current and previous positions arrive boxed. Both positions are converted by
 * the manager's a method against the same coordinates, and touch mode is stored on the manager
 * before updateSelection runs. The converted current position is re-boxed as an Offset, the
 * previous one goes as a raw long, and the fifth and sixth arguments pass through unchanged, as
 * does the result.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function6;

public final class r0 implements Function6 {
    public final SelectionManager a;

    public r0(SelectionManager selectionManager) {
        this.a = selectionManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        boolean isInTouchMode = ((Boolean) obj).booleanValue();
        LayoutCoordinates layoutCoordinates = (LayoutCoordinates) obj2;
        long position = ((Offset) obj3).unbox_impl();
        long previousPosition = ((Offset) obj4).unbox_impl();
        long convertedPosition = this.a.a(layoutCoordinates, position);
        long convertedPreviousPosition = this.a.a(layoutCoordinates, previousPosition);
        this.a.setInTouchMode(isInTouchMode);
        return this.a.updateSelection_qNKwrvQ$foundation_release(Offset.box_impl(convertedPosition), convertedPreviousPosition, ((Boolean) obj5).booleanValue(), (SelectionAdjustment) obj6);
    }
}
