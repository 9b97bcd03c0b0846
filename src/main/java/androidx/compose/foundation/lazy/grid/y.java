/*
 * Dispatches a single two-argument callback to one of four unrelated behaviours, chosen by the int
 * passed at construction, so one class can stand in for several lambdas. Case 0 saves a lazy
 * grid's scroll position. Case 1 unboxes a line break value. Case 2 forwards to a circle node
 * helper. Any other value calls a search screen composable.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.Savers_androidKt;
import androidx.compose.ui.text.style.LineBreak;

import com.google.maps.android.compose.CircleKt;
import com.google.maps.android.compose.CircleNode;
import com.yahoo.mobile.client.android.newsearch.ComposableSingletons$SearchScreenKt;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class y implements Function2 {
    /**
     * Selects the branch in invoke and never changes after construction; any value outside 0 to 2
     * falls to the default branch.
     */
    public final int a;

    public y(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                SaverScope listSaver = (SaverScope) obj;
                LazyGridState it = (LazyGridState) obj2;
                // Saved as a two-element list with the index first and the offset second; index 12
                // scrolled by 40 px gives [12, 40].
                return CollectionsKt__CollectionsKt.listOf(Integer.valueOf(it.getFirstVisibleItemIndex()), Integer.valueOf(it.getFirstVisibleItemScrollOffset()));
            case 1:
                SaverScope save = (SaverScope) obj;
                LineBreak it2 = (LineBreak) obj2;
                Saver<PlatformParagraphStyle, Object> paragraphStyleSaver = Savers_androidKt.a;
                return it2.unbox_impl();
            case 2:
                return CircleKt.i((CircleNode) obj, (Boolean) obj2);
            default:
                return ComposableSingletons$SearchScreenKt.searchScreenContent((Composer) obj, (Integer) obj2);
        }
    }
}
