/*
 * Bundles eleven two-argument bodies behind one class, with the body chosen by a constructor id:
 * ids 0 to 9 have cases and a default covers all others. Both arguments arrive as Object, and each
 * branch casts them to the types it needs. A caller must therefore pair each id with matching
 * argument types, or invoke throws ClassCastException. Results are boxed primitives, Unit or the
 * values returned by the called functions.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.layout.IntrinsicMeasurable;
import androidx.compose.ui.unit.IntRect;

import com.google.android.gms.maps.model.Cap;
import com.google.maps.android.compose.InputHandlerKt;
import com.google.maps.android.compose.InputHandlerNode;
import com.google.maps.android.compose.MarkerKt;
import com.google.maps.android.compose.MarkerNode;
import com.google.maps.android.compose.PolylineKt;
import com.google.maps.android.compose.PolylineNode;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ComposableSingletons$StolenSalaryActivityKt;
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.ComposableSingletons$HomePageKt;
import com.yahoo.mobile.client.android.traffic.ui.view.BusCompoundButtonsKt;
import com.yahoo.mobile.client.android.traffic.ui.view.ComposableSingletons$BusDialogDefaultsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared two-argument function whose body is selected by the id passed to the constructor.
public final class l implements Function2 {

    /**
     * Final id fixing the branch for every invoke.
     */
    public final int a;

    public l(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                SaverScope Saver = (SaverScope) obj;
                AnchoredDraggableState it = (AnchoredDraggableState) obj2;
                // The first argument must be a SaverScope or null to pass the cast. The result is
                // only the anchored-draggable state's current value.
                return it.getCurrentValue();
            case 1:
                // The second argument is the height given to maxIntrinsicWidth. For example, obj2
                // = 100 returns, boxed, the width the measurable needs at height 100. A null
                // Integer throws on unboxing.
                return Integer.valueOf(((IntrinsicMeasurable) obj).maxIntrinsicWidth(((Integer) obj2).intValue()));
            case 2:
                IntRect intRect = (IntRect) obj;
                IntRect intRect2 = (IntRect) obj2;
                // Both arguments must be IntRect or null to pass the casts; the branch returns
                // Unit.
                return Unit.INSTANCE;
            case 3:
                InputHandlerNode inputHandlerNode = (InputHandlerNode) obj;
                // Forwards the node and the cast callback unchanged.
                return InputHandlerKt.g(inputHandlerNode, (Function1) obj2);
            case 4:
                MarkerNode markerNode = (MarkerNode) obj;
                // The Float stays boxed, so a null argument reaches the callee as null rather than
                // throwing here.
                return MarkerKt.S(markerNode, (Float) obj2);
            case 5:
                MarkerNode markerNode2 = (MarkerNode) obj;
                return MarkerKt.D(markerNode2, (Boolean) obj2);
            case 6:
                PolylineNode polylineNode = (PolylineNode) obj;
                return PolylineKt.b(polylineNode, (Cap) obj2);
            case 7:
                // The second argument is unboxed, so it must be a non-null Integer.
                return ComposableSingletons$StolenSalaryActivityKt.stealerAppPreviewContent((Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return ComposableSingletons$HomePageKt.homeBackArrowIcon((Composer) obj, ((Integer) obj2).intValue());
            case 9:
                // The argument order is reversed from the other branches: the Integer comes first
                // and the String second, and a null first argument throws on unboxing.
                return BusCompoundButtonsKt.itemKey(((Integer) obj).intValue(), (String) obj2);
            default:
                // Every id outside 0 to 9 runs this body with a composer and a non-null Integer.
                return ComposableSingletons$BusDialogDefaultsKt.invoke((Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
