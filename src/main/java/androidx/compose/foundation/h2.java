package androidx.compose.foundation;

import android.app.Application;

import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.contextmenu.ContextMenuState_androidKt;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobScheduler;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.compose.MarkerKt;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.oldpilot.SuperApplication;
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExploreYMenuFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity;
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel;
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;
import kotlin.time.AbstractLongTimeSource;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.internal.SerializerCache;

/**
 * A no-argument function object that holds one captured object and a kind code. Invoke casts the
 * captured object to the type that the kind expects and runs that kind's action. Kinds 0 to 2 read
 * or close Compose UI state, kind 3 resets scheduled background work, and kinds 4 to 10 pass the
 * object to map and app-level helpers. Kind 11 reads a long time source, and any other kind
 * returns the classifier of the first type in a list. If the captured object has the wrong type
 * for its kind, the cast throws a ClassCastException.
 */
public final class h2 implements Function0 {
    public final int a;
    public final Object b;

    public h2(Object captured, int kind) {
        a = kind;
        b = captured;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        boolean defaultResult = false;
        Object captured = this.b;
        switch (kind) {
            case 0:
                {
                    ScrollState state = (ScrollState) captured;
                    ScrollState.Companion companion = ScrollState.Companion;
                    // True only when the scroll position is above zero; for example, 0 gives false
                    // and 1 gives true.
                    return state.getValue() > 0 ? true : defaultResult;
                }
            case 1:
                ContextMenuState_androidKt.close((ContextMenuState) captured);
                return Unit.INSTANCE;
            case 2:
                return ((ModalWideNavigationRailState) captured).b;
            case 3:
                {
                    WorkManagerImpl impl = (WorkManagerImpl) captured;
                    String tag = WorkManagerImpl.m;
                    // The steps must run in this order. First the system scheduler cancels all
                    // jobs, then the stored scheduled state is cleared, and only then is work
                    // handed back to the schedulers. Without the reset, work specs would stay
                    // marked as scheduled for jobs that were just cancelled.
                    SystemJobScheduler.cancelAllInAllNamespaces(impl.getApplicationContext());
                    impl.getWorkDatabase().workSpecDao().resetScheduledState();
                    Schedulers.schedule(impl.getConfiguration(), impl.getWorkDatabase(), impl.getSchedulers());
                    return Unit.INSTANCE;
                }
            case 4:
                return MarkerKt.B((LatLng) captured);
            case 5:
                return AbuBrowserActivity.url$lambda$14((Function0) captured);
            case 6:
                return SuperApplication.initTask((SuperApplication) captured);
            case 7:
                return ExploreYMenuFragment.createAccountListener$lambda$7((ExploreYMenuFragment) captured);
            case 8:
                return QuizCampaignActivity.createViewModel$lambda$1((QuizCampaignActivity) captured);
            case 9:
                return WoodfishViewModel.createSystemVibrator$lambda$2((Application) captured);
            case 10:
                return BikeComposeActivity.provideFromActivity((BikeComposeActivity) captured);
            case 11:
                return ((AbstractLongTimeSource) captured).read();
            default:
                {
                    List list = (List) captured;
                    SerializerCache<? extends Object> cache = SerializersCacheKt.a;
                    // Only the first element of the list is used. An empty list makes get(0) throw
                    // an IndexOutOfBoundsException.
                    return ((KType) list.get(0)).getClassifier();
                }
        }
    }
}
