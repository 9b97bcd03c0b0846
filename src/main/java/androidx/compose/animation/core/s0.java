/*
 * Function1 with two captured values and two branches chosen by a. Selector 0 is the
 * disposable-effect body that registers an animation state with its transition. Any other selector
 * builds option items into a lazy list.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.DisposableEffectScope;

import com.yahoo.mobile.client.android.traffic.ui.view.BusCompoundButtonsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlinx.collections.immutable.ImmutableList;

public final class s0 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    public s0(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int i = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (i) {
            case 0:
                Transition transition = (Transition) first;
                Transition.TransitionAnimationState transitionAnimationState = (Transition.TransitionAnimationState) second;
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) arg;
                int debugDurationScale = TransitionKt.AnimationDebugDurationScale;
                // The animation state joins the transition when the effect starts. The returned
                // onDispose object holds both references, so it can act on exactly this pair when
                // the effect is disposed.
                transition.addAnimation$animation_core_release(transitionAnimationState);
                return new TransitionKt$createTransitionAnimation$lambda$31$lambda$30$$inlined$onDispose$1(transition, transitionAnimationState);
            default:
                // Casts the captures to an immutable option list and a four-argument item
                // callback, then lets the helper emit the items into the lazy list scope it
                // receives.
                return BusCompoundButtonsKt.buildOptionItems((ImmutableList) first, (Function4) second, (LazyListScope) arg);
        }
    }
}
