/*
 * Four-argument factory that builds a PlatformSelectionBehaviorsImpl from a coroutine context, an
 * Android Context, a SelectedTextType and a LocaleList, passed in that order. It holds no state,
 * so each call constructs a new instance, and an argument of another type fails its cast with
 * ClassCastException.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function4;

public final class y implements Function4 {
    public y() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        CoroutineContext coroutineContext = (CoroutineContext) obj;
        Context context = (Context) obj2;
        SelectedTextType selectedTextType = (SelectedTextType) obj3;
        LocaleList localeList = (LocaleList) obj4;
        ProvidableCompositionLocal<CoroutineContext> providableCompositionLocal = PlatformSelectionBehaviors_androidKt.a;
        return new PlatformSelectionBehaviorsImpl(coroutineContext, context, selectedTextType, localeList);
    }
}
