/*
 * A Function0 that runs one of three bodies, picked by the kind fixed at construction. Each body
 * casts the two stored objects to the types it expects, so a kind paired with the wrong objects
 * fails with a ClassCastException when invoked.
 */
package androidx.compose.foundation;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.lifecycle.ViewModelStoreOwner;

import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelViewModel;
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt;
import com.yahoo.mobile.client.android.newsearch.hint.SearchHintData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Runs one of several lambda bodies, chosen by a.
public final class o implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    public o(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        Object obj = this.c;
        Object obj2 = this.b;
        switch (i) {
            case 0:
                p node = (p) obj2;
                ContentDrawScope contentDrawScope = (ContentDrawScope) obj;
                // Kind 0 computes an outline and stores it in the node's x field. The draw scope
                // supplies the size, the layout direction and the density, and the body returns
                // Unit.
                node.x = node.r.createOutline_Pq9zytI(contentDrawScope.getSize_NH_jbRc(), contentDrawScope.getLayoutDirection(), contentDrawScope);
                return Unit.INSTANCE;
            case 1:
                return MemberPanelViewModel.createDataViewModel((ViewModelStoreOwner) obj2, (MemberPanelViewModel) obj);
            // Any kind other than 0 or 1, including negatives, takes this branch.
            default:
                return SearchScreenKt.onHintClick((SearchHintData) obj2, (Function1) obj);
        }
    }
}
