/*
 * Packs three two-argument callbacks into one Function2. The selector fixed at construction picks
 * the branch, and two captured objects supply the extra arguments. Selector 0 subcomposes the
 * captured content and measures it with the captured MeasurePolicy. Any other value forwards the
 * captured pair and both call arguments to a static method.
 */
package androidx.compose.foundation.layout;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignCoverFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizCampaignDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class u implements Function2 {
    /**
     * Selects the branch in invoke: 0, 1, or any other value for the default branch.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public u(int selector, Object first, Object second) {
        this.a = selector;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.a) {
            case 0:
                SubcomposeMeasureScope subcompose = (SubcomposeMeasureScope) arg1;
                // Constraints is an inline class; unboxing yields the packed long that both w and
                // measure receive.
                long constraints = ((Constraints) arg2).unbox_impl();
                w measureScopeState = new w(subcompose, constraints);
                // The slot id Unit.INSTANCE is the same on every pass, so each measure reuses one
                // subcomposition. The content and the policy see the same constraints value.
                return ((MeasurePolicy) this.b).measure_3p2s80s(subcompose, subcompose.subcompose(Unit.INSTANCE, (Function2<? super Composer, ? super Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-431986394, true, new BoxWithConstraintsKt$a((Function3) this.c, measureScopeState))), constraints);
            case 1:
                return QuizCampaignCoverFragment.composeCoverView((QuizCampaignCoverFragment) this.b, (View) this.c, (Composer) arg1, (Integer) arg2);
            default:
                return QuizCampaignDataKt.mapJsonEntry((String) this.b, (String) this.c, (Integer) arg1, (JSONObject) arg2);
        }
    }
}
