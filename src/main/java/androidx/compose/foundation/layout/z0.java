/*
 * Packs ten no-argument callbacks into one Function0. The index fixed at construction picks the
 * branch, and the captured object is what that branch works on. The branches read the flow
 * overflow item count, close a context menu, start stylus handwriting delegation, read a text
 * field's untransformed text, trigger autofill, build a memory cache or an ad container view, or
 * forward to static methods. The default branch returns a type's classifier.
 */
package androidx.compose.foundation.layout;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.contextmenu.ContextMenuState_androidKt;
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager;
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.MutableState;

import coil.ImageLoader;
import coil.memory.MemoryCache;

import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainScheduleHomeScreenKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class z0 implements Function0 {

    /**
     * Branch selector; any value other than 0 to 8 reaches the default branch.
     */
    public final int a;
    public final Object b;

    /**
     * The captured object comes first and the index second, the reverse of the field order.
     */
    public z0(Object captured, int index) {
        this.a = index;
        this.b = captured;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                // Boxes the item count read through the scope's field b at the time of the call.
                return Integer.valueOf(((FlowRowOverflowScopeImpl) this.b).b.getItemCount$foundation_layout());
            case 1:
                ContextMenuState contextMenuState = (ContextMenuState) this.b;
                // Closes the captured context menu and returns Unit.
                ContextMenuState_androidKt.close(contextMenuState);

                return Unit.INSTANCE;
            case 2:
                androidx.compose.foundation.text.handwriting.b node = (androidx.compose.foundation.text.handwriting.b) this.b;
                // Runs q first, then asks the input method manager held in r to prepare stylus
                // handwriting delegation.
                node.q.invoke();
                ((ComposeInputMethodManager) node.r.getValue()).prepareStylusHandwritingDelegation();

                return Unit.INSTANCE;
            case 3:
                TextFieldDecoratorModifierNode decoratorNode = (TextFieldDecoratorModifierNode) this.b;
                // Returns the text before any transformation, converted with toString.
                return decoratorNode.q.getUntransformedText().toString();
            case 4:
                TextFieldSelectionManager selectionManager = (TextFieldSelectionManager) this.b;
                // Triggers autofill on the selection manager and returns Unit.
                selectionManager.autofill$foundation_release();

                return Unit.INSTANCE;
            case 5:
                ImageLoader.Builder builder = (ImageLoader.Builder) this.b;
                // Every call builds a new memory cache from the builder's field a; nothing is kept
                // between calls.
                return new MemoryCache.Builder(builder.a).build();
            case 6:
                Context context = (Context) this.b;
                SMTaboolaNativeAdView.Companion companion = SMTaboolaNativeAdView.Companion;
                // A null context fails at once with IllegalStateException, before any view is
                // created.
                if (context == null) {
                    throw new IllegalStateException("Context is null when passing to SMTaboolaNativeAdView");
                }
                FrameLayout frameLayout = new FrameLayout(context);
                // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the container spans
                // its parent's width and sizes its height to its content.
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                // Gives the container a fixed resource id from the ads library's resources.
                frameLayout.setId(com.quatador.mobile.ads.sponsoredmoments.R.id.taboola_native_ad_container);
                return frameLayout;
            case 7:
                // Forwards the captured provider function to the browser activity's static method.
                return AbuBrowserActivity.invokeProvider((Function0) this.b);

            case 8:
                // Passes the captured mutable state to the schedule screen's static update method.
                return TrainScheduleHomeScreenKt.updateSearchBarState((MutableState) this.b);
            default:
                ArrayList arrayList = (ArrayList) this.b;
                // Reads only the first list element. An empty list throws
                // IndexOutOfBoundsException, and a non-KType element throws ClassCastException.
                KType type = (KType) arrayList.get(0);
                return type.getClassifier();
        }
    }
}
