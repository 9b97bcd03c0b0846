/*
 * A three-argument function whose branch is fixed by a constructor id. Id 0 casts its arguments as
 * two pointer-input changes and an offset, then returns Unit. Every other id treats them as a lazy
 * item scope, a composer and a boxed int, and passes them on to build composable content.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.ComposableSingletons$HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Shared three-argument function whose body is selected by the id passed to the constructor.
public final class i0 implements Function3 {

    public final int a;

    public i0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.a) {
            case 0:
                // The casts run before the return, so arguments of other types throw
                // ClassCastException even though the result is only Unit; null values pass the
                // casts.
                PointerInputChange pointerInputChange = (PointerInputChange) obj;
                PointerInputChange pointerInputChange2 = (PointerInputChange) obj2;
                Offset offset = (Offset) obj3;
                float f = DragGestureDetectorKt.a;
                return Unit.INSTANCE;
            default:
                // The third argument must be a non-null Integer, since intValue on null throws
                // NullPointerException.
                return ComposableSingletons$HomeScreenKt.appNameHeader((LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
