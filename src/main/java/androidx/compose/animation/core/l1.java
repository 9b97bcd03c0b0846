/*
 * One Function1 class serves several unrelated one-argument callbacks, and the integer a, fixed at
 * construction, picks which one runs. invoke switches on a and casts its argument to the type that
 * branch expects, so each selector must be paired with the matching argument type or the cast
 * throws ClassCastException. Selectors 0 to 7 have their own branches. Any other value falls to
 * the default, which treats the argument as a String.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.gestures.ScrollableKt;
import androidx.compose.material.ProgressIndicatorKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;

import com.yahoo.mobile.client.android.newsearch.SearchScreenKt;
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozylandDataKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSignKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier.ComposableSingletons$CarrierDrawerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class l1 implements Function1 {
    /**
     * Branch selector, set once in the constructor and read only by invoke.
     */
    public final int a;

    public l1(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                Rect rect = (Rect) arg;
                TwoWayConverter<Float, AnimationVector1D> twoWayConverter = VectorConvertersKt.a;
                // Packs the rectangle's edges into a four-dimensional animation vector in left,
                // top, right, bottom order, so a Rect of (1, 2, 3, 4) becomes the vector (1, 2, 3,
                // 4).
                return new AnimationVector4D(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
            case 1:
                PointerInputChange pointerInputChange = (PointerInputChange) arg;
                l1 scrollableLambda = ScrollableKt.a;
                // Yields true for every pointer type except mouse, so touch and stylus changes
                // pass and mouse changes give false.
                return Boolean.valueOf(!PointerType.equals_impl0(pointerInputChange.getType_T8wyACA(), PointerType.Companion.getMouse_T8wyACA()));
            case 2:
                KeyframesSpec.KeyframesSpecConfig keyframesSpecConfig = (KeyframesSpec.KeyframesSpecConfig) arg;
                float f = ProgressIndicatorKt.a;
                // Builds an 1800 ms keyframe spec: the value is 0 at 1267 ms, with the easing
                // ProgressIndicatorKt.g_2 applied from that frame onward, and the value is 1 at
                // the 1800 ms end.
                keyframesSpecConfig.setDurationMillis(1800);
                keyframesSpecConfig.using(keyframesSpecConfig.at(Float.valueOf(0.0f), 1267), ProgressIndicatorKt.g_2);
                keyframesSpecConfig.at(Float.valueOf(1.0f), 1800);
                return Unit.INSTANCE;
            case 3:
                // Cases 3 and 4 only cast their argument and return Unit, without placing anything
                // or resolving a typeface.
                Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
                return Unit.INSTANCE;
            case 4:
                TypefaceRequest typefaceRequest = (TypefaceRequest) arg;
                FontListFontFamilyTypefaceAdapter.Companion companion = FontListFontFamilyTypefaceAdapter.Companion;
                return Unit.INSTANCE;
            case 5:
                // Cases 5 to 7 and the default each forward the cast argument to a single app
                // function and return its result unchanged.
                return SearchScreenKt.onQueryChange((String) arg);
            case 6:
                return CozylandDataKt.parseCozylandData((JSONObject) arg);
            case 7:
                return DiscountBigSignKt.parseDiscountBigSign((JSONObject) arg);
            default:
                return ComposableSingletons$CarrierDrawerScreenKt.onTextChange((String) arg);
        }
    }
}
