/*
 * Adapts one of three composable calls to a (Composer, changed flags) callback, picked by the kind
 * given as the constructor's last argument. Kinds 0 and 1 re-run a composable with the captured
 * flags, ORed with 1 and passed through updateChangedFlags, and return Unit. Any other kind
 * forwards the captured int and the incoming flags to an onboarding overlay call and returns its
 * result.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.material3.ToggleableAppBarItem;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.HomePageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class d0 implements Function2 {
    public final int a;
    public final Object c;
    public final int b;

    /**
     * Argument order differs from field order: kind comes last and is stored in a, flags in b.
     */
    public d0(Object obj, int flags, int kind) {
        this.a = kind;
        this.c = obj;
        this.b = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Unboxing throws NullPointerException on a null second argument; only the default branch
        // uses this value.
        int changed = (Integer) obj2;
        int i = this.a;
        Object obj3 = this.c;
        switch (i) {
            case 0:
                // Sets the lowest bit of the captured flags before updateChangedFlags adjusts them
                // for the re-run.
                LazySaveableStateHolderKt.LazySaveableStateHolderProvider((Function3) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                break;
            case 1:
                ((ToggleableAppBarItem) obj3).AppbarContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                break;
            default:
                // Passes changed as received, without the OR and update applied in kinds 0 and 1.
                return HomePageKt.onboardingOverlayUpdate((Function0) obj3, this.b, composer, changed);
        }
        return Unit.INSTANCE;
    }
}
