/*
 * A no-argument function object that returns a fixed value chosen by the kind code given at
 * construction, and it captures nothing else. Kinds 0 to 9 each map to one value or factory call,
 * ranging from a default indication and a zero offset to app-level default providers. Any other
 * kind yields the descriptor of the JSON primitive serializer. Each call runs its branch again, so
 * kind 4 returns a new serializer instance on every call.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.unit.IntOffset;

import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.oldpilot.deeplink.TvDeeplinkOpener;
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController;
import com.yahoo.mobile.client.android.traffic.location.LocationHelper;
import com.yahoo.mobile.client.android.traffic.ui.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class f1 implements Function0 {
    public final int a;

    public f1(int kind) {
        a = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                {
                    ProvidableCompositionLocal<Indication> localIndication = IndicationKt.a;
                    // Returns the shared debug indication instance instead of building a new one.
                    return DefaultDebugIndication.a;
                }
            case 1:
                {
                    float dragValue = DragGestureDetectorKt.a;
                    return Unit.INSTANCE;
                }
            case 2:
                // The zero offset is boxed because invoke has to return an Object.
                return IntOffset.box_impl(IntOffset.Companion.getZero_nOcc_ac());
            case 3:
                // Kind 3 has no effect and only returns Unit.
                return Unit.INSTANCE;
            case 4:
                // A list serializer whose elements are serialized as ints.
                return new ArrayListSerializer<>(IntSerializer.INSTANCE);
            case 5:
                return AllowListConfigs.LogInExceptionsAllowed$lambda$0();
            case 6:
                return TvDeeplinkOpener.provideDefault();
            case 7:
                return FirstScreenController.closeQuizCampaignAd$lambda$4();
            case 8:
                return LocationHelper.createDefault();
            case 9:
                return ThemeKt.defaultBusTextStyle();
            default:
                {
                    JsonElementSerializer serializer = JsonElementSerializer.INSTANCE;
                    return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
                }
        }
    }
}
