/*
 * Runs one of several deferred actions on the captured object b, chosen by the index a given at
 * construction, and any index above 3 falls to the last branch. Branch 0 puts the text field's
 * selection toolbar into its Selection state. Branch 1 keeps a delegated ripple node in step with
 * the current ripple configuration. The rest hand b to a single helper and return its result.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.internal.selection.TextToolbarState;
import androidx.compose.material.RippleConfiguration;
import androidx.compose.material.RippleKt;
import androidx.compose.material.v2;
import androidx.compose.material.w2;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.node.DelegatableNode;

import com.yahoo.mobile.client.android.mbox.compose.ui.MboxTabHostComposeKt;
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig;
import com.yahoo.mobile.client.android.mcs.network.service.MCSAccountCouponServiceProvider;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class h2 implements Function0 {
    public final int a;
    public final Object b;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                ((TextFieldDecoratorModifierNode) this.b).getTextFieldSelectionState().updateTextToolbarState(TextToolbarState.Selection);
                return Unit.INSTANCE;
            case 1:
                // When no ripple configuration is provided, any node held in v is undelegated and
                // v is cleared. When one is provided, a ripple node built from q, r and s is
                // delegated only if v is empty, so repeated calls never stack a second delegate.
                w2 rippleNode = (w2) this.b;
                RippleConfiguration rippleConfiguration = (RippleConfiguration) CompositionLocalConsumerModifierNodeKt.currentValueOf(rippleNode, RippleKt.getLocalRippleConfiguration());
                if (rippleConfiguration == null) {
                    DelegatableNode delegatableNode = rippleNode.v;
                    if (delegatableNode != null) {
                        rippleNode.undelegate(delegatableNode);
                    }
                    rippleNode.v = null;
                } else if (rippleNode.v == null) {
                    v2 colorProducer = new v2(rippleNode);
                    androidx.compose.foundation.text.q0 rippleAlpha = new androidx.compose.foundation.text.q0(rippleNode, 2);
                    rippleNode.v = rippleNode.delegate(androidx.compose.material.ripple.RippleKt.createRippleModifierNode_TDGSqEk(rippleNode.q, rippleNode.r, rippleNode.s, colorProducer, rippleAlpha));
                }
                return Unit.INSTANCE;
            case 2:
                // Each branch casts b to the type its helper expects, so b must match the index or
                // the cast throws ClassCastException.
                return MboxTabHostComposeKt.applyTabHostConfig((MboxTabHostConfig) this.b);
            case 3:
                return MCSAccountCouponServiceProvider.createService((MCSAccountCouponServiceProvider) this.b);
            default:
                return NewPresetScreenKt.invokePresetCallback((Function1) this.b);
        }
    }

    public h2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }
}
