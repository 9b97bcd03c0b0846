/*
 * Holds two two-argument callbacks selected by a tag. Tag 0 measures a lazy layout, and any other
 * tag forwards to StoreFrontRewardBannerViewHolder.bannerContent. The meaning of both arguments
 * depends on the tag: a measure scope and Constraints for 0, a Composer and an Integer otherwise.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardBannerViewHolder;
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel;

import kotlin.jvm.functions.Function2;

public final class p implements Function2 {
    public final int a;
    public final Object b;
    public final Object c;

    public p(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scopeOrComposer, Object constraintsOrFlags) {
        int i = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (i) {
            case 0:
                // Wraps the content factory and the subcompose scope in a
                // LazyLayoutMeasureScopeImpl. The boxed Constraints is then unboxed to its packed
                // value before measure is called on the policy.
                return ((LazyLayoutMeasurePolicy) second).measure_0kLqBqw(new LazyLayoutMeasureScopeImpl((LazyLayoutItemContentFactory) first, (SubcomposeMeasureScope) scopeOrComposer), ((Constraints) constraintsOrFlags).unbox_impl());
            default:
                return StoreFrontRewardBannerViewHolder.bannerContent((StoreFrontRewardUiModel.Banner) first, (StoreFrontRewardBannerViewHolder) second, (Composer) scopeOrComposer, (Integer) constraintsOrFlags);
        }
    }
}
