/*
 * Dispatches on a constructor id to one of ten two-argument bodies: ids 0 to 8 have cases and a
 * default handles the rest. Each branch casts its two Object arguments to the types it expects. It
 * then returns a boxed primitive or whatever the called function returns. Mismatched argument
 * types for an id throw ClassCastException at invoke.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.IntrinsicMeasurable;
import androidx.compose.ui.unit.Density;

import com.google.maps.android.compose.InputHandlerKt;
import com.google.maps.android.compose.InputHandlerNode;
import com.google.maps.android.compose.MarkerKt;
import com.google.maps.android.compose.MarkerNode;
import com.google.maps.android.compose.PolylineKt;
import com.google.maps.android.compose.PolylineNode;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltSettingRepository;
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.ComposableSingletons$SettingsPageKt;
import com.yahoo.mobile.client.android.traffic.ui.view.ComposableSingletons$BusEmptyViewKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

// Shared two-argument function whose body is selected by the id passed to the constructor.
public final class n implements Function2 {

    /**
     * Final id; the same instance always runs the same branch.
     */
    public final int a;

    public n(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                SaverScope Saver = (SaverScope) obj;
                AnchoredDraggableState it = (AnchoredDraggableState) obj2;
                // Same as the id-0 body of l: it returns the anchored-draggable state's current
                // value, and the scope argument only has to pass its cast.
                return it.getCurrentValue();
            case 1:
                // Returns the bottom inset, in pixels, for the given density, boxed as an Integer.
                return Integer.valueOf(((WindowInsets) obj).getBottom((Density) obj2));
            case 2:
                // maxIntrinsicHeight takes a width. For example, obj2 = 200 returns the height
                // needed when laid out 200 pixels wide.
                return Integer.valueOf(((IntrinsicMeasurable) obj).maxIntrinsicHeight(((Integer) obj2).intValue()));
            case 3:
                InputHandlerNode inputHandlerNode = (InputHandlerNode) obj;
                // Forwards the node and the cast callback unchanged.
                return InputHandlerKt.b(inputHandlerNode, (Function1) obj2);
            case 4:
                MarkerNode markerNode = (MarkerNode) obj;
                return MarkerKt.r0(markerNode, (Offset) obj2);
            case 5:
                MarkerNode markerNode2 = (MarkerNode) obj;
                return MarkerKt.j(markerNode2, (Offset) obj2);
            case 6:
                PolylineNode polylineNode = (PolylineNode) obj;
                // The Integer stays boxed, so a null argument is not unboxed here.
                return PolylineKt.n(polylineNode, (Integer) obj2);
            case 7:
                // The JSON array comes first and the index second; a null index throws on
                // unboxing.
                return BeltSettingRepository.userDefinedCardAt((JSONArray) obj, ((Integer) obj2).intValue());
            case 8:
                return ComposableSingletons$SettingsPageKt.settingsBackArrowIcon((Composer) obj, ((Integer) obj2).intValue());
            default:
                // Handles every id outside 0 to 8, so the arguments must be a composer and a
                // non-null Integer.
                return ComposableSingletons$BusEmptyViewKt.invoke((Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
