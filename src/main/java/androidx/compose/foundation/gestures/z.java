/*
 * Supplies zero-argument defaults and factories. The single int chosen at construction picks which
 * value invoke returns, and no other state is kept, so every call with the same kind goes to the
 * same source.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.ui.unit.IntOffset;

import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient;
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt;
import com.yahoo.mobile.client.android.oldpilot.SuperApplication;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabViewModel;
import com.yahoo.mobile.client.android.traffic.location.LocationHelper;
import com.yahoo.mobile.client.android.traffic.ui.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;

public final class z implements Function0 {
    /**
     * Kinds 0 to 10 have their own cases, and any other value returns the descriptor of the JSON
     * null serializer.
     */
    public final int a;

    public z(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                float dragConstant = DragGestureDetectorKt.a;
                // Kinds 0 and 3 both return Unit, so callers of those kinds get no usable value.
                return Unit.INSTANCE;

            case 1:
                // IntOffset is an inline value packed into a long, so it is boxed here because
                // Function0 must return an object.
                return IntOffset.box_impl(IntOffset.Companion.getZero_nOcc_ac());

            case 2:
                return TextSelectionColorsKt.b;

            case 3:
                return Unit.INSTANCE;

            case 4:
                return AllowListConfigs.createDefaultPatterns();

            case 5:
                return MCSApiClient.getBaseHttpClient();

            case 6:
                return SearchScreenKt.defaultSearchValue();

            case 7:
                return SuperApplication.runRefreshCookiesAsync();

            case 8:
                return SuperHomeTabViewModel.getNewUpdateHintCheckIntervalSec();

            case 9:
                return LocationHelper.createLocationDefault();

            case 10:
                return ThemeKt.defaultBusFontSize();

            default:
                JsonElementSerializer jsonElementSerializer = JsonElementSerializer.INSTANCE;
                // Descriptor of the serializer for JSON null, returned for every kind above 10.
                return JsonNullSerializer.INSTANCE.getDescriptor();
        }
    }
}
