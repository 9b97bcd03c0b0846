/*
 * Maps a constructor id to one of fourteen zero-argument bodies: ids 0 to 12 each have a case, and
 * a default handles every other id by returning the JSON array serializer's descriptor. The bodies
 * range from constants and factory calls to a reflective method lookup and a Room database build.
 * The cost and side effects of invoke therefore depend heavily on the id chosen. Results come back
 * as Object for the caller to cast.
 */
package androidx.compose.foundation.gestures;

import android.database.sqlite.SQLiteDatabase;

import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.room.Room;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.valsatec.android.podcast.core.PCTSdk;
import com.valsatec.android.podcast.follow.db.FollowDatabase;
import com.valsatec.android.podcast.follow.repository.FollowRepository;
import com.valsatec.android.podcast.follow.repository.FollowRepository$database$2$1;
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomThemeKt;
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider;
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants;
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController;
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.DiscountFragment;
import com.yahoo.mobile.client.android.traffic.railway.repository.TrainScheduleRepository;
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainScheduleHomeScreenKt;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;

// Shared supplier whose body is selected by the id passed to the constructor.
public final class c0 implements Function0 {

    /**
     * Final id chosen at construction; it selects the branch on every invoke.
     */
    public final int a;

    public c0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                float f = DragGestureDetectorKt.a;
                return Unit.INSTANCE;
            case 1:
                DefaultSingleRowTopAppBarOverride defaultSingleRowTopAppBarOverride = DefaultSingleRowTopAppBarOverride.INSTANCE;
                // Id 1 returns the boxed float 1.0 no matter what state exists.
                return Float.valueOf(1.0f);
            case 2:
                FrameworkSQLiteDatabase.Companion companion = FrameworkSQLiteDatabase.Companion;
                // Looks up the hidden SQLiteDatabase.getThreadSession method; null when unavailable.
                Method method = null;
                try {
                    // A null parameter-type array asks for the no-argument overload, and
                    // getDeclaredMethod also finds members that are not public.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    // Without this call, a later Method.invoke on a non-public method would throw
                    // IllegalAccessException.
                    declaredMethod.setAccessible(true);
                    // The field is assigned only after both lookup and setAccessible succeed, so a
                    // failure in either step still returns null rather than a half-prepared
                    // Method.
                    method = declaredMethod;
                } catch (Throwable unused) {
                }
                // Callers must handle null, because the catch above takes any Throwable, errors
                // included.
                return method;
            case 3:
                FollowRepository followRepository = FollowRepository.INSTANCE;
                // Builds a Room database under a fixed name, with the context taken from the SDK
                // config at call time and a callback added before build. Each invoke calls build
                // again, so keeping the instance is up to the caller.
                return (FollowDatabase) Room.databaseBuilder(PCTSdk.INSTANCE.getSConfig().getContext(), FollowDatabase.class, "pctsdk-follow-db").addCallback(new FollowRepository$database$2$1()).build();
            case 4:
                return AllowListConfigs.createGdprUrlPatterns();
            case 5:
                return MboxCustomThemeKt.defaultTabColors();
            case 6:
                return MCSStoreFrontProvider.resolveDefaultThemeColor();
            case 7:
                return MCSWebConstants.getFeEcoBaseUrl();
            case 8:
                return FirstScreenController.ignoreNpsClose();
            case 9:
                return ChallengeListFragment.provideFactory();
            case 10:
                return DiscountFragment.provideViewModelFactory();
            case 11:
                return TrainScheduleRepository.createInstance();
            case 12:
                return TrainScheduleHomeScreenKt.defaultState();
            // Reached by any id outside 0 to 12.
            default:
                JsonElementSerializer serializer = JsonElementSerializer.INSTANCE;
                return JsonArraySerializer.INSTANCE.getDescriptor();
        }
    }
}
