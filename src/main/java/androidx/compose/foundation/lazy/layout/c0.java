/*
 * Supplies one of two no-argument callbacks chosen by the int kind. Kind 0 creates a lazy saveable
 * state holder with no starting values, using the captured registry and parent holder. Any other
 * kind invokes a hint-selection helper with a captured callback and hint data.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;

import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchHintData;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchVideoHintScreenKt;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class c0 implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    public c0(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                SaveableStateRegistry saveableStateRegistry = (SaveableStateRegistry) this.b;
                SaveableStateHolder parentSaveableStateHolder = (SaveableStateHolder) this.c;
                // Builds a fresh holder on every invoke; the empty map means it starts with
                // nothing saved, unlike b0 kind 0, which passes in a map.
                return new LazySaveableStateHolder(saveableStateRegistry, MapsKt.emptyMap(), parentSaveableStateHolder);
            default:
                return SearchVideoHintScreenKt.invokeHintSelectCallback((Function1) this.b, (SearchHintData) this.c);
        }
    }
}
