/*
 * Wraps one of two two-argument calls chosen by the int kind. Kind 0 matches b's kind 0, feeding
 * two Integer arguments and the captured scope to the cache window logic. Any other kind encodes
 * the second argument into saved state with the captured serializer and configuration.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.savedstate.serialization.SavedStateConfiguration;
import androidx.savedstate.serialization.SavedStateEncoderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.KSerializer;

public final class c implements Function2 {
    public final int a;
    public final Object b;
    public final Object c;

    public c(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.a) {
            case 0:
                ((CacheWindowLogic) this.b).b((CacheWindowScope) this.c, (Integer) arg1, (Integer) arg2);
                return Unit.INSTANCE;
            default:
                // Only arg2 is encoded, with serializer b and configuration c.
                return SavedStateEncoderKt.encodeToSavedState((KSerializer) this.b, arg2, (SavedStateConfiguration) this.c);
        }
    }
}
