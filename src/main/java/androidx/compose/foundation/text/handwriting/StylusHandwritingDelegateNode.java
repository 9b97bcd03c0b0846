/*
 * A pointer-input modifier node that hands all pointer handling to a StylusHandwritingNode, which
 * it creates and registers in its constructor. Each PointerInputModifierNode callback forwards to
 * that child unchanged, so the child alone decides the touch bounds expansion, the cancel
 * behaviour and the event handling. onHandwritingRequest can be reassigned after construction.
 * lazyHelper is built on first access with no synchronization, so it must only be read from one
 * thread.
 */
package androidx.compose.foundation.text.handwriting;

import androidx.compose.foundation.layout.z0;
import androidx.compose.ui.input.pointer.PointerEvent;
import androidx.compose.ui.input.pointer.PointerEventPass;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.PointerInputModifierNode;

import kotlin.Lazy;
import kotlin.LazyKt__LazyJVMKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class StylusHandwritingDelegateNode extends DelegatingNode implements PointerInputModifierNode {

    @NotNull
    public Function0<Unit> onHandwritingRequest;

    @NotNull
    public final Lazy lazyHelper;

    @NotNull
    public final StylusHandwritingNode stylusNode;

    public StylusHandwritingDelegateNode(@NotNull Function0<Unit> onHandwritingRequest) {
        this.onHandwritingRequest = onHandwritingRequest;
        // LazyThreadSafetyMode.NONE skips locking, so two threads reading this at the same time
        // could each run the initializer.
        this.lazyHelper = LazyKt__LazyJVMKt.lazy(LazyThreadSafetyMode.NONE, new a_2(this, 0));
        // delegate registers the child node, so it is attached and detached together with this
        // node, and then returns it. The field therefore holds the same instance that receives the
        // forwarded calls.
        this.stylusNode = delegate(new StylusHandwritingNode(new z0(this, 2)));
    }

    @Override // androidx.compose.ui.node.PointerInputModifierNode
    public final long getTouchBoundsExpansion_RZrCHBk() {
        return this.stylusNode.getTouchBoundsExpansion_RZrCHBk();
    }

    @Override // androidx.compose.ui.node.PointerInputModifierNode
    public final void onCancelPointerInput() {
        this.stylusNode.onCancelPointerInput();
    }

    @Override // androidx.compose.ui.node.PointerInputModifierNode
    public final void onPointerEvent_H0pRuoY(@NotNull PointerEvent pointerEvent, @NotNull PointerEventPass pointerEventPass, long bounds) {
        // The event, the pass and the bounds go through untouched, so this node adds no filtering
        // of its own.
        this.stylusNode.onPointerEvent_H0pRuoY(pointerEvent, pointerEventPass, bounds);
    }
}
