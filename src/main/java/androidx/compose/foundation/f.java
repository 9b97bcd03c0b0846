/*
 * A function object with three fields whose invoke dispatches on the kind code a to one of four
 * behaviours, each using the captured objects b and c together with the argument. Kind 0 builds a
 * SurfaceView for a Context, kind 1 passes on a text layout result, kind 2 updates mutable window
 * insets, and every other kind goes to a category-checked handler. The second constructor fixes
 * the kind at 1 and stores the function in b and the scope in c, which is the reverse of the order
 * it takes them.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.internal.MutableWindowInsets;
import androidx.compose.ui.text.TextLayoutResult;

import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyDiscoverFragment;
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class f implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    public f(int kind, Object first, Object second) {
        a = kind;
        b = first;
        c = second;
    }

    public f(TextLinkScope scope, Function1 function) {
        a = 1;
        this.c = scope;
        this.b = function;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 0:
                {
                    Function1 function = (Function1) first;
                    e callback = (e) second;
                    Context context = (Context) input;
                    SurfaceView view = new SurfaceView(context);
                    // The captured function receives the callback before the callback is
                    // registered with the view's holder, so its setup runs before the holder can
                    // call the callback.
                    function.invoke(callback);
                    view.getHolder().addCallback(callback);
                    return view;
                }
            case 1:
                {
                    TextLinkScope scope = (TextLinkScope) second;
                    Function1 function = (Function1) first;
                    TextLayoutResult result = (TextLayoutResult) input;
                    // Either captured object may be null. A null one is skipped, and the branch
                    // still returns Unit.
                    if (scope != null) {
                        scope.setTextLayoutResult(result);
                    }
                    if (function != null) {
                        function.invoke(result);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    MutableWindowInsets insets = (MutableWindowInsets) first;
                    WindowInsets baseInsets = (WindowInsets) second;
                    WindowInsets excludedInsets = (WindowInsets) input;
                    TextFieldColors colors = SearchBarKt.a;
                    // The stored insets become the base insets minus the insets passed in. Each
                    // call replaces the previous value instead of adding to it.
                    insets.setInsets(WindowInsetsKt.exclude(baseInsets, excludedInsets));
                    return Unit.INSTANCE;
                }
            default:
                return CozyDiscoverFragment.onCategoryChecked((CozyDiscoverFragment) first, (CozyCategory) second, (Boolean) input);
        }
    }
}
