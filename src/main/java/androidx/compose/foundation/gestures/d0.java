/*
 * Chooses one of eleven zero-argument bodies by a constructor id: ids 0 to 9 have cases, and the
 * default handles every other id. The bodies either return Unit, create objects or fetch values
 * from other modules. The id-2 body builds on the getThreadSession Method exposed through the
 * FrameworkSQLiteDatabase companion and returns either a reflected beginTransaction Method or
 * null. Results are untyped, so callers cast them.
 */
package androidx.compose.foundation.gestures;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.valsatec.android.podcast.follow.repository.FollowApiClient;
import com.valsatec.android.podcast.follow.repository.FollowRepository;
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior;
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomThemeKt;
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider;
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants;
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem;
import com.yahoo.mobile.client.android.traffic.railway.ui.ComposableSingletons$TrainInputKt;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared supplier whose body is selected by the id passed to the constructor.
public final class d0 implements Function0 {

    /**
     * Final id that fixes which branch each invoke runs.
     */
    public final int a;

    public d0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                float f = DragGestureDetectorKt.a;
                // Ids 0 and 1 both end by returning Unit.
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                // Looks up beginTransaction on the session type returned by getThreadSession; null when unavailable.
                try {
                    // If the companion returns null here, the branch skips the lookup and returns
                    // null.
                    Method method = FrameworkSQLiteDatabase.Companion._access$getGetThreadSessionMethod(FrameworkSQLiteDatabase.Companion);
                    if (method != null) {
                        // The lookup goes through the return type of getThreadSession, not
                        // SQLiteDatabase, so beginTransaction is searched on whatever class that
                        // method returns.
                        Class<?> returnType = method.getReturnType();
                        if (returnType != null) {
                            // The four parameter types (int, transaction listener, int,
                            // cancellation signal) must match a declared method exactly. Otherwise
                            // getDeclaredMethod throws and the catch turns the failure into null.
                            return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable unused) {
                }
                // Reached when the thread-session method is null or when any Throwable was caught.
                return null;
            case 3:
                FollowRepository followRepository = FollowRepository.INSTANCE;
                // Each invoke creates a new API client.
                return new FollowApiClient();
            case 4:
                return AbuVideoStreamPlayerBehavior.AbuVideoStreamRule.foundNoPlayerViewMessage();
            case 5:
                return AllowListConfigs.createPcaUrlPatterns();
            case 6:
                return MboxCustomThemeKt.defaultMessageListColors();
            case 7:
                return MCSStoreFrontProvider.getSharedFeatureConfig();
            case 8:
                return MCSWebConstants.getMcsHomeUrl();
            case 9:
                return NotificationItem.isWeatherSubscribed();
            default:
                // Any id other than 0 through 9 lands here.
                return ComposableSingletons$TrainInputKt.defaultAction();
        }
    }
}
