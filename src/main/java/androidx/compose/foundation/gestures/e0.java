/*
 * Selects, by a constructor id, one of eight zero-argument bodies: ids 0 to 6 have cases and a
 * default serves all other ids. The result is returned untyped. Some bodies create a new object on
 * every call, such as the saveable state holder and the preferences object built over the SDK
 * context. Others return values supplied by other modules.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material.ElevationOverlay;
import androidx.compose.material.ElevationOverlayKt;
import androidx.compose.material.o2;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;

import com.valsatec.android.podcast.core.PCTSdk;
import com.valsatec.android.podcast.follow.repository.FollowPreferences;
import com.valsatec.android.podcast.follow.repository.FollowRepository;
import com.yahoo.mobile.client.android.abu.common.compose.ui.CommonButtonKt;
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomThemeKt;
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants;
import com.yahoo.mobile.client.android.traffic.railway.ui.ComposableSingletons$TrainInputKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared supplier whose body is selected by the id passed to the constructor.
public final class e0 implements Function0 {

    /**
     * Final id; one instance always runs the same branch.
     */
    public final int a;

    public e0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                float f = DragGestureDetectorKt.a;
                return Unit.INSTANCE;
            case 1:
                ProvidableCompositionLocal<ElevationOverlay> providableCompositionLocal = ElevationOverlayKt.a;
                return o2.a;
            case 2:
                // A new holder is created on each invoke, so two calls never share saved state
                // through this object.
                return new SaveableStateHolderImpl(0);
            case 3:
                FollowRepository followRepository = FollowRepository.INSTANCE;
                // Reads the context from the SDK config each time it runs, so the config must be
                // set up before this id is invoked. A new preferences object is returned per call.
                return new FollowPreferences(PCTSdk.INSTANCE.getSConfig().getContext());
            case 4:
                return CommonButtonKt.noOpAction();
            case 5:
                return MboxCustomThemeKt.defaultMessageStyle();
            case 6:
                return MCSWebConstants.getCreditCardUrl();
            // Handles every id other than 0 through 6.
            default:
                return ComposableSingletons$TrainInputKt.defaultDismissAction();
        }
    }
}
