/*
 * Zero-argument function with two behaviours, picked by which constructor was used. The
 * TextFieldDecoratorModifierNode constructor sets kind 0, where invoke calls g with the stored
 * value and always returns TRUE. The other constructor sets kind 1, which returns
 * AbuVideoStreamRule.outOfScreenMessage for the stored value and rule.
 */
package androidx.compose.foundation.text.input.internal;

import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior;

import kotlin.jvm.functions.Function0;

public final class BooleanResultFunction implements Function0 {
    public final int kind;
    public final Object owner;
    public final int value;

    /**
     * Sets kind 1, so invoke takes the default branch.
     */
    public BooleanResultFunction(int value, AbuVideoStreamPlayerBehavior.AbuVideoStreamRule abuVideoStreamRule) {
        this.kind = 1;
        this.value = value;
        this.owner = abuVideoStreamRule;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((TextFieldDecoratorModifierNode) this.owner).g(this.value);
                return Boolean.TRUE;
            // Since only the two constructors set kind, this branch runs exactly when kind is 1.
            default:
                return AbuVideoStreamPlayerBehavior.AbuVideoStreamRule.outOfScreenMessage(this.value, (AbuVideoStreamPlayerBehavior.AbuVideoStreamRule) this.owner);
        }
    }

    /**
     * Sets kind 0; the value is passed to the node's g on each invoke.
     */
    public BooleanResultFunction(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int value) {
        this.kind = 0;
        this.owner = textFieldDecoratorModifierNode;
        this.value = value;
    }
}
